/*
 * Manages remote Ruby interpreters: it creates remote SDKs through a dialog, and for existing
 * remote SDKs it uploads helpers and refreshes a local copy of the remote gems. A gem update first
 * makes sure each mapping's local root directory exists, using a write action on the UI thread. It
 * then runs doUpdateGemsCopy in one of two ways: synchronously under a plain progress indicator,
 * or through a merging queue on a pooled thread with a background indicator. Runners and transfers
 * come from the RubySdkConfigurator built from the SDK data, and the transfer path requires that
 * configurator to be remote. The copied mappings are the SDK's gem mappings, plus the module's
 * Bundler lock file when the runner mappings can translate it.
 */
package org.jetbrains.plugins.ruby.remote;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;
import com.intellij.openapi.progress.util.ProgressIndicatorBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkCredentialsHolder;
import com.intellij.remote.RemoteSdkCredentialsProducer;
import com.intellij.util.Alarm;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.ui.update.MergingUpdateQueue;
import com.intellij.util.ui.update.Update;
import com.jetbrains.plugins.remotesdk.RemoteSdkCredentialsProducerImpl;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.gem.GemManager;
import org.jetbrains.plugins.ruby.gem.util.BundlerUtil;
import org.jetbrains.plugins.ruby.ruby.run.RubyRunner;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkConfigurator;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkSystemAccessor;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;

public final class RubyRemoteInterpreterManagerImpl extends RubyRemoteInterpreterManager {
  private static final Logger LOG = Logger.getInstance(RubyRemoteInterpreterManagerImpl.class);

  /**
   * Waits 500 ms before running and uses a pooled thread, tied to the application's lifetime. Each
   * update is keyed by its SDK, so repeated requests for one SDK inside the window merge into a
   * single run.
   */
  private final MergingUpdateQueue myTaskQueue;

  private RubyRemoteInterpreterManagerImpl() {
    myTaskQueue = new MergingUpdateQueue("Updating remote sdk", 500, true, null, ApplicationManager.getApplication(), null,
                                         Alarm.ThreadToUse.POOLED_THREAD);
  }

  @Override
  public Sdk addRemoteSdk(@Nullable Project project, @NotNull Collection<Sdk> existingSdks, @NotNull SdkType[] sdkTypes) {
    RubyCreateRemoteInterpreterDialog dialog = new RubyCreateRemoteInterpreterDialog(project, existingSdks, sdkTypes);
    // Returns null when the dialog is cancelled.
    return dialog.showAndGet() ? dialog.getSdk() : null;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isRemoteSdk(@Nullable String interpreterPath) {
    // Decided from the interpreter path string alone.
    return RemoteSdkCredentialsHolder.isRemoteSdk(interpreterPath);
  }

  /**
   * invokeAndWait blocks the calling thread until the UI thread has run the write action, which
   * VFS directory creation requires.
   */
  private static void prepareSdkRoots(@NotNull final RubyRemoteSdkAdditionalData data) {
    ApplicationManager.getApplication().invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
      final PathMappingSettings mappingSettings = data.getPathMappings();

      // make sure the local roots of the path mappings exist
      for (PathMappingSettings.PathMapping pm : mappingSettings.getPathMappings()) {
        try {
          // Creates missing parent directories as well; the catch sits inside the loop, so a
          // failure on one mapping does not stop the rest.
          VfsUtil.createDirectories(pm.getLocalRoot());
        }
        catch (IOException ignore) {
        }
      }
    }));
  }

  @Override
  public void updateGemsCopy(@NotNull final Sdk sdk, @Nullable final Module module, boolean asynchronous) {
    // Non-remote SDKs return here before any directories are created or gems transferred.
    if (!isRemoteSdk(sdk)) {
      return;
    }

    RubySdkAdditionalData data = RubySdkUtil.getRubySdkAdditionalData(sdk);
    // With assertions disabled, wrong data fails at the cast below with ClassCastException
    // instead.
    assert data instanceof RubyRemoteSdkAdditionalData;
    final RubyRemoteSdkAdditionalData remoteData = (RubyRemoteSdkAdditionalData) data;

    // Runs before both branches, so the local roots exist before gems are copied into them.
    prepareSdkRoots(remoteData);

    String progressTitle = RBundle.message("downloading.gems.title");
    // The synchronous path runs on the caller's thread and blocks until the copy ends;
    // ProgressIndicatorBase shows no UI.
    if (!asynchronous) {
      ProgressIndicator indicator = new ProgressIndicatorBase();
      indicator.setText(progressTitle);
      ProgressManager.getInstance().executeProcessUnderProgress(() -> doUpdateGemsCopy(sdk, remoteData, module, indicator), indicator);
    }
    else {
      // Keying the update by the SDK lets the queue drop duplicate asynchronous requests for the
      // same SDK.
      myTaskQueue.queue(new Update(sdk) {

        @Override
        public void run() {
          // This option always asks for the task to start in the background.
          PerformInBackgroundOption option = new PerformInBackgroundOption() {
            @Override
            public boolean shouldStartInBackground() {
              return true;
            }
          };
          Ref<BackgroundableProcessIndicator> indicatorRef = new Ref<>();
          // The indicator is built on the UI thread with ModalityState.any(), so it is created
          // even while a modal dialog is open. The pooled thread waits for it before starting, and
          // the indicator is cancellable.
          ApplicationManager.getApplication().invokeAndWait(
            () -> indicatorRef.set(new BackgroundableProcessIndicator(null, progressTitle, option, "Cancel", null, true)),
            ModalityState.any());

          // runProcess binds the indicator to this thread, so pressing Cancel surfaces as
          // ProcessCanceledException inside doUpdateGemsCopy.
          ProgressManager.getInstance().runProcess(() -> doUpdateGemsCopy(sdk, remoteData, module, indicatorRef.get()), indicatorRef.get());
        }
      });
    }
  }

  @Override
  public void updateHelpers(@NotNull final Sdk sdk) {
    if (!isRemoteSdk(sdk)) {
      return;
    }

    RubySdkAdditionalData data = RubySdkUtil.getRubySdkAdditionalData(sdk);
    assert data instanceof RubyRemoteSdkAdditionalData;
    final RubyRemoteSdkAdditionalData remoteData = (RubyRemoteSdkAdditionalData) data;

    try {
      LOG.info("Uploading helpers for " + sdk + " at " + Thread.currentThread());
      // The transfer is built with no project, the same as in doUpdateGemsCopy.
      getRemoteTransfer(null, remoteData).uploadHelpers();
      LOG.info("Helpers uploaded for " + sdk + " at " + Thread.currentThread());
    }
    catch (InterruptedException e) {
      LOG.error(e);
    }
    catch (ExecutionException e) {
      LOG.warn(e);
    }
  }

  @NotNull
  @Override
  public RemoteSdkCredentialsProducer<RemoteSdkCredentials> getRemoteSdkCredentialsProducer(@NotNull final Function<RemoteCredentials, RemoteSdkCredentials> credentialsTransformer,
                                                                                            @NotNull final RemoteConnectionCredentialsWrapper connectionWrapper) {
    // Vagrant credential caching follows a registry key and defaults to enabled when the key is
    // absent.
    return new RemoteSdkCredentialsProducerImpl(
      credentialsTransformer,
      connectionWrapper,
      Registry.is("rubymine.use.vagrant.credential.cache", true));
  }

  @NotNull
  @Override
  public RubyRunner getRunner(@NotNull RubyRemoteSdkAdditionalData data, @Nullable Module module) {
    // The configurator chosen from the data decides what kind of runner is built.
    RubySdkConfigurator configurator = RubySdkConfigurator.from(data);
    return configurator.buildRunner(data, module);
  }

  @NotNull
  @Override
  public RubyRemoteSdkTransfer getRemoteTransfer(@Nullable Project project, @NotNull RubyRemoteSdkAdditionalData sdkAdditionalData)
    throws ExecutionException, InterruptedException {
    RubySdkConfigurator configurator = RubySdkConfigurator.from(sdkAdditionalData);
    // With assertions disabled, a non-remote configurator fails at the cast with
    // ClassCastException.
    assert configurator instanceof RubyRemoteSdkConfigurator : "Got " + configurator + " instead of remote configurator ";
    return ((RubyRemoteSdkConfigurator)configurator).buildRemoteTransfer(project, sdkAdditionalData);
  }

  @NotNull
  @Override
  public RubySdkSystemAccessor getRubySdkSystemAccessor(@NotNull RubyRemoteSdkAdditionalData data) {
    return new RemoteRubySdkSystemAccessor(data);
  }

  private void doUpdateGemsCopy(@NotNull Sdk sdk,
                                @NotNull final RubyRemoteSdkAdditionalData remoteData,
                                @Nullable Module module,
                                @NotNull ProgressIndicator indicator) {
    LOG.info("Updating gems for " + sdk);
    try {
      // The gem manager is refreshed only after a successful copy, so it sees the new files. Any
      // exception skips the refresh: cancellation is logged as a warning, and other failures as
      // errors.
      getRemoteTransfer(null, remoteData).updateLocalGemsCopy(sdk, getMappingsToCopy(remoteData, module), indicator);
      GemManager.getInstance().refresh(sdk);
      LOG.info("Gems for " + sdk + " updated");
    }
    catch (InterruptedException e) {
      // Ignore
    }
    catch (ProcessCanceledException e) {
      LOG.warn("Gems copying has been canceled");
    }
    catch (Exception e) {
      LOG.error("Can't copy gems", e);
    }
  }

  private static List<PathMappingSettings.PathMapping> getMappingsToCopy(@NotNull RubyRemoteSdkAdditionalData remoteData,
                                                                         @Nullable Module module) {
    final List<PathMappingSettings.PathMapping> gemMappings = remoteData.getGemsMappings().getPathMappings();
    if (module == null) {
      // With no module there is no lock file to consider, so only the gem mappings are copied.
      return gemMappings;
    }
    final String lockFilePath = BundlerUtil.getLockFilePath(module);
    PathMappingSettings projectMappings = remoteData.getRunnerMappings(module);
    // For example, if the lock file is /home/dev/app/Gemfile.lock and the runner maps
    // /home/dev/app to /app, convertToRemote gives /app/Gemfile.lock. The pair
    // /home/dev/app/Gemfile.lock to /app/Gemfile.lock is then appended.
    if (lockFilePath != null && projectMappings.canReplaceLocal(lockFilePath)) {
      // Adds to a new list, so the gem mappings list taken from the SDK data is not modified.
      List<PathMappingSettings.PathMapping> mappings = Lists.newArrayList(gemMappings);
      mappings.add(new PathMappingSettings.PathMapping(lockFilePath, projectMappings.convertToRemote(lockFilePath)));
      return mappings;
    }
    // Reached when there is no lock file or its path lies outside every runner mapping; only the
    // gems are copied.
    return gemMappings;
  }
}
