// IDE platform stand-in: string helpers.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
  public static boolean isNotEmpty(String s) { return !isEmpty(s); }
}
