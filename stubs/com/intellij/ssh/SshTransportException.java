// IDE platform stand-in: SSH connection failure.
package com.intellij.ssh;

public class SshTransportException extends RuntimeException {
  public SshTransportException(String message, Throwable cause) { super(message, cause); }
}
