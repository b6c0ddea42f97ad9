// IDE platform stand-in: alarm: only the thread kind is used here.
package com.intellij.util;

public class Alarm {
  public enum ThreadToUse { POOLED_THREAD }
}
