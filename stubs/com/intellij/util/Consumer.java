// IDE platform stand-in: consumer.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
