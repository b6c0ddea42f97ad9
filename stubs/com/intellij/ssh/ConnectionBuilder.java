// IDE platform stand-in: SSH connection builder: opens a JSch session with the given credentials.
package com.intellij.ssh;

import com.intellij.remote.RemoteCredentials;
import com.jcraft.jsch.*;

public class ConnectionBuilder {
  private final RemoteCredentials myCredentials;

  ConnectionBuilder(RemoteCredentials credentials) { myCredentials = credentials; }

  public Session connect() {
    try {
      JSch jsch = new JSch();
      if (myCredentials.getPrivateKeyFile() != null) jsch.addIdentity(myCredentials.getPrivateKeyFile());
      Session session = jsch.getSession(myCredentials.getUserName(), myCredentials.getHost(), myCredentials.getPort());
      session.setPassword(myCredentials.getPassword());
      // Any host key is accepted here; the platform's builder checks it against known hosts.
      session.setConfig("StrictHostKeyChecking", "no");
      session.setDaemonThread(true);
      session.connect(30_000);
      return session;
    }
    catch (JSchException e) {
      throw new SshTransportException("Cannot connect to " + myCredentials.getHost() + ":" + myCredentials.getPort() + ": " + e.getMessage(), e);
    }
  }
}
