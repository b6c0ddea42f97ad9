/*
 * Answers path and platform questions for a Ruby SDK on a remote host. Every separator is derived
 * from the platform stored in the SDK's additional data, not from the local machine, and that
 * platform is re-read on each call with nothing cached.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.remote.RemoteFile;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkSystemAccessor;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;

final class RemoteRubySdkSystemAccessor implements RubySdkSystemAccessor {
  @NotNull
  private final RubyRemoteSdkAdditionalData myData;

  RemoteRubySdkSystemAccessor(@NotNull final RubyRemoteSdkAdditionalData data) {
    myData = data;
  }

  @NotNull
  @Override
  public String createPath(@NotNull String folder, @NotNull String name) {
    return RemoteFile.createRemoteFile(folder, name, isWindows()).getPath();
  }

  @NotNull
  @Override
  public String getPathSeparator() {
    // A Windows host gets ";" and any other host gets ":", as in a search-path list.
    return isWindows() ? ";" : ":";
  }

  @Override
  public boolean isWindows() {
    return RubySdkUtil.isWindows(myData.getPlatform());
  }

  @Override
  @NotNull
  public String toSystemDependentName(@NonNls @NotNull String aFileName) {
    // Uses the remote host's separator, so "a/b" becomes "a\b" when the host is Windows.
    return FileUtilRt.toSystemDependentName(aFileName, getFileSeparator());
  }

  @Override
  public char getFileSeparator() {
    return isWindows() ? '\\' : '/';
  }
}
