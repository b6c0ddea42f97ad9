/*
 * Builds the dialog that registers a remote Ruby interpreter as an SDK. The inner form turns the
 * entered interpreter path into RubyRemoteSdkAdditionalData and attaches version-manager data
 * derived from it. Validation rejects paths containing characters invalid in XML, and data equal
 * to an existing Ruby remote SDK's. Confirming runs the base OK action inside a modal progress
 * task. The inner factory picks the SDK type with selectSdkType, runs the interpreter once to
 * cache its version on the data, derives a "Remote…" name from that version, and sets up the SDK's
 * paths.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.remote.RemoteSdkException;
import com.intellij.remote.ext.CredentialsLanguageContribution;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FilteringIterator;
import com.jetbrains.plugins.remotesdk.RemoteSdkFactoryImpl;
import com.jetbrains.plugins.remotesdk.ui.CreateRemoteSdkDialog;
import com.jetbrains.plugins.remotesdk.ui.CreateRemoteSdkForm;

import java.awt.Component;
import java.io.File;
import java.util.Collection;
import java.util.List;

import org.jdom.Verifier;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkType;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;
import org.jetbrains.plugins.ruby.ruby.sdk.RubyVersionUtil;
import org.jetbrains.plugins.ruby.version.management.RubyVersionManagerHandler;
import org.jetbrains.plugins.ruby.version.management.RubyVersionManagerSdkData;
import org.jetbrains.plugins.ruby.version.management.rvm.RVMSupportUtil;

final class RubyCreateRemoteInterpreterDialog extends CreateRemoteSdkDialog<RubyRemoteSdkAdditionalData> {
  private static final String DEFAULT_RUBYMINE_HELPERS_PATH = "/opt/.rubymine_helpers";
  /**
   * Routes every message lookup made by the shared form to RBundle, so the form's keys resolve in
   * the Ruby plugin's bundle.
   */
  private static final CreateRemoteSdkForm.BundleAccessor BUNDLE_ACCESSOR = new CreateRemoteSdkForm.BundleAccessor() {
    @NotNull
    @Override
    public String message(@NotNull String key, Object... params) {
      return RBundle.message(key, params);
    }

    @Nullable
    @Override
    public String messageOrNull(@NotNull String key, Object... params) {
      return RBundle.messageOrNull(key, params);
    }
  };
  /**
   * Candidate types handed to selectSdkType by the factory; fixed at construction.
   */
  private final SdkType[] mySdkTypes;

  RubyCreateRemoteInterpreterDialog(@Nullable Project project, @NotNull Collection<Sdk> existingSdks, @NotNull SdkType[] sdkTypes) {
    super(project, existingSdks);
    mySdkTypes = sdkTypes;
    setTitle(RBundle.message("remote.interpreter.configure.title"));
    // init() comes last, after the title and mySdkTypes are set, so the dialog builds its contents
    // with them in place.
    init();
  }

  @NotNull
  @Override
  protected RemoteSdkFactoryImpl<RubyRemoteSdkAdditionalData> createRemoteSdkFactory() {
    return new RubyRemoteInterpreterFactory();
  }

  @NotNull
  @Override
  protected CreateRemoteSdkForm<RubyRemoteSdkAdditionalData> createRemoteSdkForm() {
    return new RubyCreateRemoteSdkForm(this);
  }

  @Override
  protected boolean isModified(@NotNull RubyRemoteSdkAdditionalData oldData, @NotNull RubyRemoteSdkAdditionalData newData) {
    // Reports no change between any old and new data, whatever their contents.
    return false;
  }

  @Override
  protected void doOKAction() {
    // A null project and a cancellable flag of true; the base OK action runs under a modal
    // progress dialog, and the indicator is not read here.
    new Task.Modal(null, RBundle.message("remote.interpreter.creating"), true) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // The qualified form is required: inside this anonymous Task, a plain super would mean
        // Task.Modal, not the dialog.
        RubyCreateRemoteInterpreterDialog.super.doOKAction();
      }
    }.queue();
  }

  @Override
  protected boolean validateRemoteSdkData(RubyRemoteSdkAdditionalData data) {
    // Only SDKs whose additional data is RubyRemoteSdkAdditionalData are compared; the first equal
    // one is reported by name and the check stops with false.
    for (Sdk sdk : myExistingSdks) {
      if (sdk.getSdkAdditionalData() instanceof RubyRemoteSdkAdditionalData &&
          data.equals(sdk.getSdkAdditionalData())) {
        validationFailed(RBundle.message("remote.interpreter.already.existing", sdk.getName()), false);
        return false;
      }
    }
    return true;
  }

  @NotNull
  @Override
  protected String getDefaultHelpersPath() {
    return DEFAULT_RUBYMINE_HELPERS_PATH;
  }

  @Nullable
  public static SdkType selectSdkType(@NotNull String interpreterPath, boolean isWindows, SdkType... sdkTypes) {
    final File interpreter = new File(interpreterPath);

    // For an RVM interpreter the type comes from the file's last path segment alone, and sdkTypes
    // is ignored.
    if (RVMSupportUtil.isRvmSdk(interpreter)) {
      final String name = interpreter.getName();
      return RVMSupportUtil.getRubySdkType(name);
    }
    else {
      // Otherwise the first RubySdkType, in argument order, that accepts the file wins; other
      // types are skipped, and an empty array or no match falls through to null.
      for (SdkType sdkType : sdkTypes) {
        //noinspection ConstantConditions
        if (sdkType instanceof RubySdkType && ((RubySdkType)sdkType).isValidInterpreter(interpreter, isWindows)) {
          return sdkType;
        }
      }
    }
    return null;
  }

  private final class RubyCreateRemoteSdkForm extends CreateRemoteSdkForm<RubyRemoteSdkAdditionalData> {
    RubyCreateRemoteSdkForm(@NotNull CreateRemoteSdkDialog<RubyRemoteSdkAdditionalData> dialog) {
      super(dialog, BUNDLE_ACCESSOR);
    }

    @NotNull
    @Override
    protected List<CredentialsLanguageContribution> getContributions() {
      // Keeps only the registered credential contributions that are RubyCredentialsContribution
      // instances.
      return ContainerUtil.filter(CredentialsLanguageContribution.EP_NAME.getExtensions(),
                                  FilteringIterator.instanceOf(RubyCredentialsContribution.class));
    }

    @NotNull
    @Override
    protected RubyRemoteSdkAdditionalData doCreateSdkData(@NotNull String interpreterPath) {
      return RubyRemoteSdkAdditionalData.create(interpreterPath);
    }

    @Override
    public RubyRemoteSdkAdditionalData createSdkData() throws RemoteSdkException {
      RubyRemoteSdkAdditionalData sdkAdditionalData = super.createSdkData();
      RubyVersionManagerSdkData versionManagerSdkAdditionalData = RubyVersionManagerHandler.createAdditionalData(sdkAdditionalData);
      // tryCast yields null if the copy carrying the version-manager data is not a
      // RubyRemoteSdkAdditionalData.
      return ObjectUtils.tryCast(sdkAdditionalData.withVersionManagerSdkAdditionalData(versionManagerSdkAdditionalData),
                                 RubyRemoteSdkAdditionalData.class);
    }

    @Nullable
    @Override
    public ValidationInfo validateRemoteInterpreter() {
      // checkCharacterData returns null for valid text and otherwise a description of the
      // offending character, shown against the path field before the base checks run.
      String invalidChars = Verifier.checkCharacterData(getInterpreterPath());
      if (invalidChars != null) {
        return new ValidationInfo(BUNDLE_ACCESSOR.message("remote.interpreter.invalid.chars.in.interpreter.path", invalidChars),
                                  myInterpreterPathField);
      }
      return super.validateRemoteInterpreter();
    }
  }

  private class RubyRemoteInterpreterFactory extends RemoteSdkFactoryImpl<RubyRemoteSdkAdditionalData> {
    @NotNull
    @Override
    protected SdkType getSdkType(@NotNull RubyRemoteSdkAdditionalData data) {
      // The Windows flag comes from the data's platform, so the interpreter is judged by the
      // remote system's rules, not the local one's.
      SdkType sdkType = selectSdkType(data.getInterpreterPath(), RubySdkUtil.isWindows(data.getPlatform()), mySdkTypes);
      if (sdkType != null) {
        return sdkType;
      }
      else {
        // No matching type becomes an exception, since this method may not return null.
        throw new IllegalArgumentException("unrecognized sdk type for " + data);
      }
    }

    @NotNull
    @Override
    protected String getInterpreterName(@NotNull RubyRemoteSdkAdditionalData data, @Nullable String version) throws RemoteSdkException {
      // Reads the version cached by getInterpreterVersion; null means it was never obtained, so no
      // name can be built.
      String fullVersion = data.getNormalizedVersionString();

      if (fullVersion == null) throw new RemoteSdkException(RBundle.message("remote.interpreter.cannot.find.interpreter.path"));

      String patchLevel = RubyVersionUtil.getPatchLevel(fullVersion);
      String qualifier = RubyVersionUtil.getShortVersion(fullVersion);
      String sdkName = ((RubySdkType)getSdkType(data)).createSuggestedSdkName(qualifier, patchLevel);
      RubyVersionManagerSdkData versionManagerSdkAdditionalData = data.getVersionManagerSdkAdditionalData();

      // With empty suffixes and a suggested name of X, the result is "Remote: X".
      return "Remote" + versionManagerSdkAdditionalData.getHandler().getRemoteNameSuffix() + ": " + sdkName +
             versionManagerSdkAdditionalData.getRemoteSdkNameSuffix();
    }

    @Nullable
    @Override
    protected String getInterpreterVersion(Project project, @NotNull RubyRemoteSdkAdditionalData data)
      throws RemoteSdkException {
      // The version is computed only once; later calls reuse the string cached on the data, and an
      // ExecutionException is rewrapped keeping its message and cause.
      if (data.getNormalizedVersionString() == null) {
        try {
          data.setNormalizedVersionString(RubyVersionUtil.getFullVersion(data.getRunner(null), data.getInterpreterPath(), true));
        }
        catch (ExecutionException e) {
          throw new RemoteSdkException(e.getMessage(), e);
        }
      }
      return data.getNormalizedVersionString();
    }

    @Override
    public boolean canSaveUnfinished() {
      // Returning false means the factory declines to save an SDK whose setup did not finish.
      return false;
    }

    @NotNull
    @Override
    public String sdkName() {
      return "Ruby";
    }

    @Override
    public void initSdk(@NotNull Sdk sdk, @Nullable Project project, @Nullable Component ownerComponent) throws RemoteSdkException {
      try {
        //noinspection ConstantConditions
        ((RubySdkType)sdk.getSdkType()).setupSdkPaths(sdk);
      }
      catch (Exception e) {
        throw new RemoteSdkException(e.getMessage(), e);
      }
    }
  }
}
