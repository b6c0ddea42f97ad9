// IDE platform stand-in: file name helpers.
package com.intellij.openapi.util.io;

public class FileUtilRt {
  public static String toSystemDependentName(String fileName, char separator) {
    return fileName.replace('/', separator).replace('\\', separator);
  }

  public static String toSystemIndependentName(String fileName) { return fileName.replace('\\', '/'); }
}
