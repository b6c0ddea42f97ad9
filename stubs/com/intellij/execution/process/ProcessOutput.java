// IDE platform stand-in: captured process output.
package com.intellij.execution.process;

import java.util.List;

public class ProcessOutput {
  private final StringBuilder myStdout = new StringBuilder();
  private final StringBuilder myStderr = new StringBuilder();
  private int myExitCode;

  public void appendStdout(String text) { myStdout.append(text); }
  public void appendStderr(String text) { myStderr.append(text); }
  public void setExitCode(int exitCode) { myExitCode = exitCode; }
  public String getStdout() { return myStdout.toString(); }
  public String getStderr() { return myStderr.toString(); }
  /**
   * Empty lines are kept in this stub, unlike the platform, whose no-argument form drops them.
   */
  public List<String> getStdoutLines() { return getStdout().lines().toList(); }
  public int getExitCode() { return myExitCode; }
}
