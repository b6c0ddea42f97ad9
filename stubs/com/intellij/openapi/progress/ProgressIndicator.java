// IDE platform stand-in: progress indicator.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void setText(String text);
}
