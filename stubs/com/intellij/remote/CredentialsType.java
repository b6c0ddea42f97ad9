// IDE platform stand-in: kinds of remote connection, with the prefix of their SDK ids.
package com.intellij.remote;

public enum CredentialsType {
  SSH_HOST("ssh://"), VAGRANT("vagrant://"), WEB_DEPLOYMENT("sftp://");
  private final String myPrefix;

  CredentialsType(String prefix) { myPrefix = prefix; }
  public String getPrefix() { return myPrefix; }
}
