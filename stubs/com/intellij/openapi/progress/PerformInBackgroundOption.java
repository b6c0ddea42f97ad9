// IDE platform stand-in: background option.
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  boolean shouldStartInBackground();
}
