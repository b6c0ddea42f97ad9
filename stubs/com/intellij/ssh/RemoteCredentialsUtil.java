// IDE platform stand-in: SSH connections and remote processes, on JSch.
package com.intellij.ssh;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.process.SshExecProcess;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;

public class RemoteCredentialsUtil {
  public static ConnectionBuilder connectionBuilder(RemoteCredentials credentials, Project project) { return new ConnectionBuilder(credentials); }
  public static ExecBuilder processBuilder(ConnectionBuilder connectionBuilder, GeneralCommandLine commandLine) {
    return new ExecBuilder(connectionBuilder, commandLine);
  }

  public static class ExecBuilder {
    private final ConnectionBuilder myConnectionBuilder;
    private final GeneralCommandLine myCommandLine;
    private boolean mySudo;
    private boolean myAllocatePty;

    ExecBuilder(ConnectionBuilder connectionBuilder, GeneralCommandLine commandLine) {
      myConnectionBuilder = connectionBuilder;
      myCommandLine = commandLine;
    }

    public ExecBuilder withSudo(boolean sudo) { mySudo = sudo; return this; }
    public ExecBuilder withAllocatePty(boolean allocatePty) { myAllocatePty = allocatePty; return this; }

    public SshExecProcess start(int timeoutSeconds) {
      StringBuilder command = new StringBuilder(mySudo ? "sudo -n " : "");
      myCommandLine.getEnvironment().forEach((name, value) -> command.append(name).append('=').append(quote(value)).append(' '));
      myCommandLine.getCommandLineList().forEach(part -> command.append(quote(part)).append(' '));
      Session session = myConnectionBuilder.connect();
      try {
        ChannelExec channel = (ChannelExec)session.openChannel("exec");
        channel.setCommand(command.toString());
        channel.setPty(myAllocatePty);
        SshExecProcess process = new SshExecProcess(session, channel);
        channel.connect(timeoutSeconds * 1000);
        return process;
      }
      catch (Exception e) {
        session.disconnect();
        throw new SshTransportException(e.getMessage(), e);
      }
    }

    private static String quote(String s) { return "'" + s.replace("'", "'\\''") + "'"; }
  }
}
