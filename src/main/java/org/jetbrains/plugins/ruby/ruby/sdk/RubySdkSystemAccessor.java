/*
 * Answers path and platform questions for an SDK: separators, joining paths, the Windows check and
 * name conversion.
 */
package org.jetbrains.plugins.ruby.ruby.sdk;

import org.jetbrains.annotations.NonNls;

public interface RubySdkSystemAccessor {
  String createPath(String folder, String name);
  String getPathSeparator();
  boolean isWindows();
  String toSystemDependentName(@NonNls String aFileName);
  char getFileSeparator();
}
