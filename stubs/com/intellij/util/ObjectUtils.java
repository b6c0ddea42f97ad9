// IDE platform stand-in: object helpers.
package com.intellij.util;

public class ObjectUtils {
  public static <T> T tryCast(Object object, Class<T> aClass) { return aClass.isInstance(object) ? aClass.cast(object) : null; }
}
