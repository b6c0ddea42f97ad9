// IDE platform stand-in: background progress indicator.
package com.intellij.openapi.progress.impl;

import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;

public class BackgroundableProcessIndicator extends ProgressIndicatorBase {
  /**
   * Ignores every argument but the title, which it only logs.
   */
  public BackgroundableProcessIndicator(Project project, String title, PerformInBackgroundOption option, String cancelText,
                                        String backgroundStopTooltip, boolean cancellable) {
    setText(title);
  }
}
