// IDE platform stand-in: holder of remote SDK credentials.
package com.intellij.remote;

import java.util.Arrays;

public class RemoteSdkCredentialsHolder implements RemoteSdkCredentials {
  private final String myHost;
  private final int myPort;
  private final String myUserName;
  private final String myPassword;
  private final String myPrivateKeyFile;
  private final String myHelpersPath;
  private volatile boolean myHelpersVersionChecked;

  public RemoteSdkCredentialsHolder(String host, int port, String userName, String password, String privateKeyFile, String helpersPath) {
    myHost = host;
    myPort = port;
    myUserName = userName;
    myPassword = password;
    myPrivateKeyFile = privateKeyFile;
    myHelpersPath = helpersPath;
  }

  public static boolean isRemoteSdk(String path) {
    return path != null && Arrays.stream(CredentialsType.values()).anyMatch(type -> path.startsWith(type.getPrefix()));
  }

  public String getHost() { return myHost; }
  public int getPort() { return myPort; }
  public String getUserName() { return myUserName; }
  public String getPassword() { return myPassword; }
  public String getPrivateKeyFile() { return myPrivateKeyFile; }
  public String getHelpersPath() { return myHelpersPath; }
  public boolean isHelpersVersionChecked() { return myHelpersVersionChecked; }
  public void setHelpersVersionChecked(boolean checked) { myHelpersVersionChecked = checked; }
}
