// IDE platform stand-in: output kinds.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessOutputTypes {
  Key<String> STDOUT = new Key<>("stdout");
  Key<String> STDERR = new Key<>("stderr");
}
