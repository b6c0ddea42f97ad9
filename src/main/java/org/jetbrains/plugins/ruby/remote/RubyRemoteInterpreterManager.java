/*
 * Abstract application service for remote interpreters; getInstance fetches the registered
 * implementation from the application. The implementation creates remote SDKs and tells remote
 * interpreter paths apart. It also updates gem copies and helpers. It builds runners, transfers,
 * system accessors and credential producers for a RubyRemoteSdkAdditionalData.
 */
package org.jetbrains.plugins.ruby.remote;

import com.google.common.base.Function;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkCredentialsProducer;

import java.util.Collection;

import org.jetbrains.plugins.ruby.ruby.run.RubyRunner;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkSystemAccessor;

public abstract class RubyRemoteInterpreterManager {
  public static RubyRemoteInterpreterManager getInstance() {
    return ApplicationManager.getApplication().getService(RubyRemoteInterpreterManager.class);
  }

  /**
   * Decides from the SDK's home path alone by delegating to the path overload.
   */
  public boolean isRemoteSdk(Sdk sdk) { return isRemoteSdk(sdk.getHomePath()); }
  public abstract Sdk addRemoteSdk(Project project, Collection<Sdk> existingSdks, SdkType[] sdkTypes);
  public abstract boolean isEnabled();
  public abstract boolean isRemoteSdk(String interpreterPath);
  public abstract void updateGemsCopy(Sdk sdk, Module module, boolean asynchronous);
  public abstract void updateHelpers(Sdk sdk);

  /**
   * The transformer turns connection credentials into SDK credentials; RubyRemoteSdkAdditionalData
   * uses it to attach its helpers path.
   */
  public abstract RemoteSdkCredentialsProducer<RemoteSdkCredentials> getRemoteSdkCredentialsProducer(
    Function<RemoteCredentials, RemoteSdkCredentials> credentialsTransformer,
    RemoteConnectionCredentialsWrapper connectionWrapper);
  /**
   * RubyRemoteSdkAdditionalData.getRunner routes here, so the implementation decides how a remote
   * interpreter runs for a module.
   */
  public abstract RubyRunner getRunner(RubyRemoteSdkAdditionalData data, Module module);

  public abstract RubyRemoteSdkTransfer getRemoteTransfer(Project project, RubyRemoteSdkAdditionalData sdkAdditionalData)
    throws ExecutionException, InterruptedException;
  /**
   * RubyRemoteSdkAdditionalData.getSdkSystemAccessor routes here.
   */
  public abstract RubySdkSystemAccessor getRubySdkSystemAccessor(RubyRemoteSdkAdditionalData data);
}
