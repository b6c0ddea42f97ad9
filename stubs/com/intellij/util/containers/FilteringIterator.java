// IDE platform stand-in: filtering helpers.
package com.intellij.util.containers;

import java.util.function.Predicate;

public class FilteringIterator {
  public static Predicate<Object> instanceOf(Class<?> aClass) { return aClass::isInstance; }
}
