// IDE platform stand-in: plain progress indicator: the progress goes to the log.
package com.intellij.openapi.progress.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;

public class ProgressIndicatorBase implements ProgressIndicator {
  private static final Logger LOG = Logger.getInstance(ProgressIndicatorBase.class);

  public void setText(String text) { LOG.info(text); }
}
