// IDE platform stand-in: mutable reference.
package com.intellij.openapi.util;

public class Ref<T> {
  private T myValue;

  public T get() { return myValue; }
  public void set(T value) { myValue = value; }
}
