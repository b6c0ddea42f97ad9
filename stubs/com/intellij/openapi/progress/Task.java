// IDE platform stand-in: progress tasks: a queued task runs at once under a plain indicator.
package com.intellij.openapi.progress;

import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;

public abstract class Task {
  private final String myTitle;

  protected Task(Project project, String title, boolean canBeCancelled) { myTitle = title; }
  public abstract void run(ProgressIndicator indicator);

  public void queue() {
    ProgressIndicator indicator = new ProgressIndicatorBase();
    indicator.setText(myTitle);
    run(indicator);
  }

  public abstract static class Modal extends Task {
    public Modal(Project project, String title, boolean canBeCancelled) { super(project, title, canBeCancelled); }
  }
}
