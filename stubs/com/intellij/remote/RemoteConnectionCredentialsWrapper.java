// IDE platform stand-in: connection of a remote SDK: its kind and credentials.
package com.intellij.remote;

public class RemoteConnectionCredentialsWrapper {
  private CredentialsType myType;
  private RemoteCredentials myCredentials;

  public void setCredentials(CredentialsType type, RemoteCredentials credentials) {
    myType = type;
    myCredentials = credentials;
  }

  public CredentialsType getRemoteConnectionType() { return myType; }
  public RemoteCredentials getCredentials() { return myCredentials; }

  public String getId() {
    return myType.getPrefix() + myCredentials.getUserName() + "@" + myCredentials.getHost() + ":" + myCredentials.getPort();
  }
}
