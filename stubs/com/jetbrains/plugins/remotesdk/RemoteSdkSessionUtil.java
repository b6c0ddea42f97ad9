// IDE platform stand-in: SSH connection check.
package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.project.Project;
import com.intellij.ssh.ConnectionBuilder;

public class RemoteSdkSessionUtil {
  public static void checkConnection(ConnectionBuilder connectionBuilder, Project project) { connectionBuilder.connect().disconnect(); }
}
