// IDE platform stand-in: progress manager: runs the process at once.
package com.intellij.openapi.progress;

public class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();

  public static ProgressManager getInstance() { return ourInstance; }
  public void executeProcessUnderProgress(Runnable process, ProgressIndicator indicator) { process.run(); }
  public void runProcess(Runnable process, ProgressIndicator indicator) { process.run(); }
}
