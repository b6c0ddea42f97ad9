// IDE platform stand-in: producer of remote SDK credentials.
package com.intellij.remote;

import com.intellij.execution.ExecutionException;

public interface RemoteSdkCredentialsProducer<T extends RemoteSdkCredentials> {
  T getRemoteSdkCredentials(boolean allowSynchronousInteraction) throws InterruptedException, ExecutionException;
}
