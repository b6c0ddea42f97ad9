// IDE platform stand-in: file transfer: SFTP over JSch, for the helpers and for copies from the host.
package com.jetbrains.plugins.remotesdk;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.util.PathMappingSettings.PathMapping;
import com.jcraft.jsch.*;

import java.io.File;
import java.util.List;

public class RemoteTransfer implements CredentialsDeployable {
  private final Project myProject;
  private final HelpersTransferConfig myConfig;
  private RemoteSdkCredentials myCredentials;

  public RemoteTransfer(Project project, HelpersTransferConfig config) {
    myProject = project;
    myConfig = config;
    config.createFileTransferConfig(this);
  }

  public void resetCredentials(RemoteSdkCredentials credentials) { myCredentials = credentials; }

  public void uploadHelpers() throws ExecutionException {
    if (myConfig.isHelpersVersionChecked()) return;
    sftp(channel -> upload(channel, new File(PathManager.getHelpersPath()), myConfig.getHelpersPath()));
    myConfig.setHelpersVersionChecked(true);
  }

  public void copyToLocal(List<PathMapping> mappings) throws ExecutionException {
    sftp(channel -> {
      for (PathMapping mapping : mappings) {
        try {
          download(channel, mapping.getRemoteRoot(), new File(mapping.getLocalRoot()));
        }
        catch (SftpException e) {
          if (e.id != ChannelSftp.SSH_FX_NO_SUCH_FILE) throw e;
        }
      }
    });
  }

  private static void upload(ChannelSftp channel, File local, String remote) throws SftpException {
    if (local.isFile()) {
      channel.put(local.getPath(), remote);
      return;
    }
    try {
      channel.mkdir(remote);
    }
    catch (SftpException exists) {
      // a folder that can't be written fails below
    }
    for (File child : local.listFiles()) upload(channel, child, remote + "/" + child.getName());
  }

  private static void download(ChannelSftp channel, String remote, File local) throws SftpException {
    if (!channel.stat(remote).isDir()) {
      channel.get(remote, local.getPath());
      return;
    }
    local.mkdirs();
    for (ChannelSftp.LsEntry entry : channel.ls(remote)) {
      String name = entry.getFilename();
      if (!name.equals(".") && !name.equals("..")) download(channel, remote + "/" + name, new File(local, name));
    }
  }

  private void sftp(SftpAction action) throws ExecutionException {
    Session session = RemoteCredentialsUtil.connectionBuilder(myCredentials, myProject).connect();
    try {
      ChannelSftp channel = (ChannelSftp)session.openChannel("sftp");
      channel.connect();
      action.run(channel);
    }
    catch (Exception e) {
      throw new ExecutionException(e.getMessage(), e);
    }
    finally {
      session.disconnect();
    }
  }

  private interface SftpAction {
    void run(ChannelSftp channel) throws Exception;
  }

  public interface HelpersTransferConfig {
    String getHelpersPath();
    void createFileTransferConfig(CredentialsDeployable deployable);
    boolean isHelpersVersionChecked();
    void setHelpersVersionChecked(boolean checked);
  }
}
