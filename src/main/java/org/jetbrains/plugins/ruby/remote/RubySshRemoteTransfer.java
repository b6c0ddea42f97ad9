/*
 * Implements the transfer by delegating to a RemoteTransfer built from the credentials and a
 * helpers transfer config. getHelpersMappings pairs the IDE's local helpers directory with the
 * helpers path stored on the remote SDK data.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.remotesdk.RemoteTransfer;

import java.util.List;


public class RubySshRemoteTransfer implements RubyRemoteSdkTransfer {
  private final RemoteTransfer myTransfer;

  public RubySshRemoteTransfer(Project project, RemoteSdkCredentials credentials) {
    myTransfer = new RemoteTransfer(project, new RubyHelpersTransferConfig(credentials));
  }

  @Override public void uploadHelpers() throws ExecutionException {
    myTransfer.uploadHelpers();
  }

  @Override public void updateLocalGemsCopy(Sdk sdk, List<PathMappingSettings.PathMapping> mappings, ProgressIndicator indicator)
    throws ExecutionException {
    // The indicator must not be null; its text becomes Copying gems of followed by the SDK's
    // toString.
    indicator.setText("Copying gems of " + sdk);
    // The SDK only labels the progress; the mappings alone decide what is copied.
    myTransfer.copyToLocal(mappings);
  }

  public static PathMappingSettings getHelpersMappings(RubyRemoteSdkAdditionalData data) {
    final PathMappingSettings result = new PathMappingSettings();
    // Local path first, remote path second; a null helpers path on the data is passed on
    // unchanged.
    result.addMapping(PathManager.getHelpersPath(), data.getHelpersPath());
    return result;
  }
}
