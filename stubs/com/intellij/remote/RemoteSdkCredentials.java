// IDE platform stand-in: SSH credentials of a remote SDK, with its helpers folder.
package com.intellij.remote;

public interface RemoteSdkCredentials extends RemoteCredentials {
  String getHelpersPath();
  boolean isHelpersVersionChecked();
  void setHelpersVersionChecked(boolean checked);
}
