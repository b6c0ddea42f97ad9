// IDE platform stand-in: remote SDK exception.
package com.intellij.remote;

import com.intellij.execution.ExecutionException;

public class RemoteSdkException extends ExecutionException {
  public RemoteSdkException(String message) { super(message); }
  public RemoteSdkException(String message, Throwable cause) { super(message, cause); }
}
