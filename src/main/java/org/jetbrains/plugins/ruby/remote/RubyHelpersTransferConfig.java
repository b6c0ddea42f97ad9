/*
 * Adapts optional remote SDK credentials to the helpers-transfer configuration. Every method
 * tolerates null credentials: the helpers path is then empty, the deployable is not reset, the
 * helpers version counts as already checked, and setting the checked flag does nothing.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.remote.RemoteSdkCredentials;
import com.jetbrains.plugins.remotesdk.CredentialsDeployable;
import com.jetbrains.plugins.remotesdk.RemoteTransfer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RubyHelpersTransferConfig implements RemoteTransfer.HelpersTransferConfig {
  private final RemoteSdkCredentials mySdkCredentials;

  public RubyHelpersTransferConfig(@Nullable final RemoteSdkCredentials sdkCredentials) {
    mySdkCredentials = sdkCredentials;
  }

  @Override
  public @NotNull String getHelpersPath() {
    return mySdkCredentials != null? mySdkCredentials.getHelpersPath() : "";
  }

  @Override
  public void createFileTransferConfig(@NotNull CredentialsDeployable deployable) {
    if (mySdkCredentials != null) {
      deployable.resetCredentials(mySdkCredentials);
    }
  }

  @Override
  public boolean isHelpersVersionChecked() { return (mySdkCredentials == null) || mySdkCredentials.isHelpersVersionChecked(); }

  @Override
  public void setHelpersVersionChecked(boolean checked) {
    if (mySdkCredentials != null) {
      mySdkCredentials.setHelpersVersionChecked(checked);
    }
  }
}
