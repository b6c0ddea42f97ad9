// IDE platform stand-in: remote file path, joined with the remote host's separator.
package com.intellij.remote;

public class RemoteFile {
  private final String myPath;

  private RemoteFile(String path) { myPath = path; }

  public static RemoteFile createRemoteFile(String parent, String child) {
    return createRemoteFile(parent, child, parent.length() > 1 && Character.isLetter(parent.charAt(0)) && parent.charAt(1) == ':');
  }

  public static RemoteFile createRemoteFile(String parent, String child, boolean isWindows) {
    String separator = isWindows ? "\\" : "/";
    return new RemoteFile(parent.endsWith(separator) ? parent + child : parent + separator + child);
  }

  public String getPath() { return myPath; }
}
