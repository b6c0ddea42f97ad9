// IDE platform stand-in: additional data of a remote SDK.
package com.intellij.remote;

import com.intellij.openapi.projectRoots.SdkAdditionalData;

public interface RemoteSdkAdditionalData extends SdkAdditionalData {
  CredentialsType getRemoteConnectionType();
  RemoteConnectionCredentialsWrapper getConnectionCredentials();
  void setHelpersPath(String helpersPath);
  String getSdkId();
}
