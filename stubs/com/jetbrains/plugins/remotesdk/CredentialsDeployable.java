// IDE platform stand-in: receiver of remote SDK credentials.
package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.RemoteSdkCredentials;

public interface CredentialsDeployable {
  void resetCredentials(RemoteSdkCredentials credentials);
}
