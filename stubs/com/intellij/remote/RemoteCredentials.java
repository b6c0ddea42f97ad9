// IDE platform stand-in: SSH credentials.
package com.intellij.remote;

public interface RemoteCredentials {
  String getHost();
  int getPort();
  String getUserName();
  String getPassword();
  String getPrivateKeyFile();
}
