// IDE platform stand-in: SSH process: a JSch exec channel, with port forwards on its session.
package com.intellij.ssh.process;

import com.intellij.remote.RemoteSdkException;
import com.jcraft.jsch.*;

import java.io.*;

public class SshExecProcess extends Process {
  private final Session mySession;
  private final ChannelExec myChannel;
  private final OutputStream myInput;
  private final InputStream myOutput;
  private final InputStream myError;

  public SshExecProcess(Session session, ChannelExec channel) throws IOException {
    mySession = session;
    myChannel = channel;
    myInput = channel.getOutputStream();
    myOutput = channel.getInputStream();
    myError = channel.getErrStream();
  }

  public OutputStream getOutputStream() { return myInput; }
  public InputStream getInputStream() { return myOutput; }
  public InputStream getErrorStream() { return myError; }
  public void destroy() { mySession.disconnect(); }

  public int waitFor() throws InterruptedException {
    while (!myChannel.isClosed()) Thread.sleep(20);
    return myChannel.getExitStatus();
  }

  public int exitValue() {
    if (!myChannel.isClosed()) throw new IllegalThreadStateException();
    return myChannel.getExitStatus();
  }

  public void addLocalTunnel(int localPort, int remotePort) throws RemoteSdkException {
    forward(() -> mySession.setPortForwardingL(localPort, "localhost", remotePort));
  }

  public void removeLocalTunnel(int localPort) throws RemoteSdkException {
    forward(() -> mySession.delPortForwardingL(localPort));
  }

  public void addRemoteTunnel(int remotePort, String localHostName, int localPort) throws RemoteSdkException {
    forward(() -> mySession.setPortForwardingR(remotePort, localHostName, localPort));
  }

  private interface Forwarding {
    void run() throws JSchException;
  }

  private static void forward(Forwarding forwarding) throws RemoteSdkException {
    try {
      forwarding.run();
    }
    catch (JSchException e) {
      throw new RemoteSdkException(e.getMessage(), e);
    }
  }
}
