// IDE platform stand-in: file helpers.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

public class FileUtil extends FileUtilRt {
  /**
   * Null throws here; the platform's version returns null.
   */
  public static String toCanonicalPath(String path) { return toSystemIndependentName(Path.of(path).normalize().toString()); }
}
