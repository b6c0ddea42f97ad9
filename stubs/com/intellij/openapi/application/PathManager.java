// IDE platform stand-in: folders: system and helpers folders under the working directory.
package com.intellij.openapi.application;

import java.io.File;

public class PathManager {
  public static String getSystemPath() { return new File("target", "system").getAbsolutePath(); }
  public static String getHelpersPath() { return new File("helpers").getAbsolutePath(); }
}
