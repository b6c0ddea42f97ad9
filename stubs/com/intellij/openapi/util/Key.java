// IDE platform stand-in: typed key.
package com.intellij.openapi.util;

public class Key<T> {
  private final String myName;

  public Key(String name) { myName = name; }
  public String toString() { return myName; }
}
