// IDE platform stand-in: command line: the executable, its parameters and environment.
package com.intellij.execution.configurations;

import java.util.*;

public class GeneralCommandLine {
  private final List<String> myCommand = new ArrayList<>(List.of(""));
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();

  public void setExePath(String exePath) { myCommand.set(0, exePath); }
  public void addParameter(String parameter) { myCommand.add(parameter); }
  public Map<String, String> getEnvironment() { return myEnvironment; }
  public List<String> getCommandLineList() { return myCommand; }
  /**
   * Joins with plain spaces, without quoting arguments that contain spaces, unlike the platform.
   */
  public String getCommandLineString() { return String.join(" ", myCommand); }
}
