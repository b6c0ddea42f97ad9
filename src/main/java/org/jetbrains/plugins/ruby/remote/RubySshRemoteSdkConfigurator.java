/*
 * Handles remote Ruby SDKs reached over a Vagrant, web-deployment or SSH-host connection. It
 * accepts SDK data by connection type, runs code through the remote runner, and opens file
 * transfers with the SDK's stored remote credentials.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.RemoteSdkAdditionalData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.run.RubyAbstractRunner;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;

public class RubySshRemoteSdkConfigurator extends RubyRemoteSdkConfigurator {
  public boolean supports(@NotNull SdkAdditionalData sdkAdditionalData) {
    if (sdkAdditionalData instanceof RemoteSdkAdditionalData) {
      final CredentialsType type = ((RemoteSdkAdditionalData)sdkAdditionalData).getRemoteConnectionType();
      // Any other credential type returns false, as does additional data that is not remote at
      // all.
      return type == CredentialsType.VAGRANT || type == CredentialsType.WEB_DEPLOYMENT || type == CredentialsType.SSH_HOST;
    }
    return false;
  }

  @Override
  @NotNull
  public RubyAbstractRunner buildRunner(@NotNull final RubySdkAdditionalData data, @Nullable final Module module) {
    // The cast requires RubyRemoteSdkAdditionalData. supports only checks for the broader
    // RemoteSdkAdditionalData, so other data types throw ClassCastException here.
    return RubyRemoteRunner.getRunner((RubyRemoteSdkAdditionalData) data, module);
  }

  @Override
  public RubyRemoteSdkTransfer buildRemoteTransfer(@Nullable final Project project,
                                                   @NotNull final RubyRemoteSdkAdditionalData sdkAdditionalData)
    throws ExecutionException, InterruptedException {
    // Each call builds a new transfer from the SDK's remote credentials; project may be null.
    return new RubySshRemoteTransfer(project, sdkAdditionalData.getRemoteSdkCredentials());
  }
}
