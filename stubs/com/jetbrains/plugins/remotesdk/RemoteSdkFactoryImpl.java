// IDE platform stand-in: factory of remote SDKs: an SDK whose home is the data's SDK id.
package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkException;

import java.awt.Component;

public abstract class RemoteSdkFactoryImpl<T extends RemoteSdkAdditionalData> {
  protected abstract SdkType getSdkType(T data);
  protected abstract String getInterpreterName(T data, String version) throws RemoteSdkException;

  protected abstract String getInterpreterVersion(Project project, T data) throws RemoteSdkException;

  public abstract boolean canSaveUnfinished();
  public abstract String sdkName();
  public abstract void initSdk(Sdk sdk, Project project, Component ownerComponent) throws RemoteSdkException;

  public Sdk createRemoteSdk(Project project, T data) throws RemoteSdkException {
    String version = getInterpreterVersion(project, data);
    Sdk sdk = new Sdk(getInterpreterName(data, version), getSdkType(data), data.getSdkId(), version, data);
    initSdk(sdk, project, null);
    return sdk;
  }
}
