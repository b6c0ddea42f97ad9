/*
 * Sets up a remote Ruby SDK by mirroring its remote gem directories into a local per-SDK folder
 * and recording path mappings between the two sides. initSdk runs the base setup and then derives
 * a local root from the SDK home path. It maps each remote gem path's bin, gems, specifications
 * and bundler subfolders, stores the local gem root URLs, and maps the gems executable directory.
 * Last, it asks the remote interpreter manager to refresh helpers and the local gem copy.
 * Subclasses supply the transfer object for their connection kind.
 */
package org.jetbrains.plugins.ruby.remote;

import com.google.common.collect.Lists;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.remote.RemoteFile;
import com.intellij.util.PathMappingSettings;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.gem.RubyGemsEnvironment;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkConfigurator;
import org.jetbrains.plugins.ruby.utils.VirtualFileUtil;

public abstract class RubyRemoteSdkConfigurator extends RubySdkConfigurator {
  private static final Logger LOG = Logger.getInstance(RubyRemoteSdkConfigurator.class);

  public abstract RubyRemoteSdkTransfer buildRemoteTransfer(@Nullable final Project project,
                                                          @NotNull final RubyRemoteSdkAdditionalData additionalData)
    throws ExecutionException, InterruptedException;

  @Override
  public void initSdk(@NotNull final Sdk sdk) {
    LOG.info("initializing " + sdk);
    super.initSdk(sdk);
    // The SDK must already carry remote additional data; otherwise the cast or the assert fails
    // before any mapping is built.
    final RubyRemoteSdkAdditionalData remoteSdkData = (RubyRemoteSdkAdditionalData)sdk.getSdkAdditionalData();
    assert remoteSdkData != null;
    final String localGemsRootPath = getLocalGemsRootPath(sdk);
    // A linked hash set drops duplicate remote gem paths but keeps their order, so each path
    // yields its mappings and root URLs once, in a stable order.
    final Set<String> remoteRootPaths = ContainerUtil.newLinkedHashSet(RubyGemsEnvironment.getGemPaths(sdk));
    remoteSdkData.setGemsMappings(createMappingSettings(localGemsRootPath, remoteRootPaths));
    remoteSdkData.setGemsRootUrls(createGemsRootList(localGemsRootPath, remoteRootPaths));

    mapGemsBinDirectory(sdk, localGemsRootPath);
    // Synchronization comes last because it relies on the gem mappings and bin directory just
    // stored on the additional data.
    synchronizeFilesBetweenLocalAndRemoteHost(sdk);
  }

  protected void synchronizeFilesBetweenLocalAndRemoteHost(@NotNull final Sdk sdk) {
    RubyRemoteInterpreterManager.getInstance().updateHelpers(sdk);
    RubyRemoteInterpreterManager.getInstance().updateGemsCopy(sdk, null, true);
  }

  private PathMappingSettings createMappingSettings(String localGemsRootPath, Set<String> remoteRootPaths) {
    final PathMappingSettings result = new PathMappingSettings();
    for (String remoteRootPath : remoteRootPaths) {
      final String localRootPath = getLocalGemPath(localGemsRootPath, remoteRootPath);
      // Each remote root yields four mappings. For example, remote /opt/gems maps local
      // <root>/<hash>/gems to /opt/gems/gems.
      addMapping(result, remoteRootPath, localRootPath, "bin", "gems", "specifications", "bundler");
    }
    return result;
  }

  private List<String> createGemsRootList(String localGemsRootPath, Set<String> remoteRootPaths) {
    final List<String> result = Lists.newArrayList();
    for (String remoteRootPath : remoteRootPaths) {
      final String localRootPath = getLocalGemPath(localGemsRootPath, remoteRootPath);
      // Each remote root contributes two local URLs: its gems folder and its bundler/gems folder.
      result.add(VirtualFileUtil.constructLocalUrl(localRootPath + "/gems"));
      result.add(VirtualFileUtil.constructLocalUrl(localRootPath + '/' + "bundler" + "/gems"));
    }
    return result;
  }

  protected void mapGemsBinDirectory(final Sdk sdk, String localGemsRootPath) {
    final RubyRemoteSdkAdditionalData remoteSdkData = (RubyRemoteSdkAdditionalData)sdk.getSdkAdditionalData();
    assert remoteSdkData != null;

    final String gemsBinDirectory = RubyGemsEnvironment.getExecutableDirectory(sdk);
    // With no executable directory, initialization stops here with an unchecked exception, and the
    // file synchronization in initSdk never runs.
    if (gemsBinDirectory == null) throw new RuntimeException("Could not find gems binaries directory");
    final String localGemsBinPath = getLocalGemPath(localGemsRootPath, gemsBinDirectory);
    LOG.info("localGemsBinPath=" + localGemsBinPath + ", remoteGemsBinPath=" + gemsBinDirectory);
    remoteSdkData.setGemsBinDirectory(localGemsBinPath);

    try {
      // The local bin folder is created eagerly; an I/O failure is logged and rethrown unchecked,
      // so the mapping below is not added.
      VfsUtil.createDirectories(localGemsBinPath);
    }
    catch (IOException e) {
      final String errorMessage = "Unable to create a local gems bin path: " + localGemsBinPath;
      LOG.error(errorMessage, e);
      throw new RuntimeException(errorMessage, e);
    }
    // This goes into the SDK's general path mappings, which are separate from the gem mappings set
    // in initSdk.
    remoteSdkData.getPathMappings().addMapping(localGemsBinPath, gemsBinDirectory);
  }

  @NotNull
  protected String getLocalGemPath(@NotNull final String rootPath, @NotNull final String remotePath) {
    // The folder name is the hash code of the remote path after separators are normalized to '/',
    // so C:\gems and C:/gems share a folder. The hash may be negative, which gives a name such as
    // "-12345".
    return rootPath + File.separator + FileUtil.toSystemIndependentName(remotePath).hashCode();
  }

  @NotNull
  private static String getLocalGemsRootPath(@NotNull final Sdk sdk) {
    final String sep = File.separator;
    final String sdkHome = sdk.getHomePath();
    assert sdkHome != null;
    // The root is <system path>/ruby_stubs/<hash of the SDK home>, canonicalized, so every SDK
    // with the same home shares one local mirror.
    final String path = FileUtil.toCanonicalPath(PathManager.getSystemPath() + sep + "ruby_stubs" + sep + FileUtil.toSystemIndependentName(sdkHome).hashCode());
    assert path != null;
    return path;
  }

  private static void addMapping(@NotNull PathMappingSettings mappingSettings,
                                    @NotNull String remoteRootPath,
                                    @NotNull String localRootPath,
                                    @NotNull String... subDirs) {
    for (String subDir : subDirs) {
      // The local side uses java.io.File with platform separators. The remote side is built with
      // RemoteFile instead, so it is not tied to the local platform's separator.
      final String localPath = new File(localRootPath, subDir).getAbsolutePath();
      final String remotePath = RemoteFile.createRemoteFile(remoteRootPath, subDir).getPath();
      LOG.info("localPath=" + localPath + ", remotePath=" + remotePath);
      mappingSettings.addMapping(localPath, remotePath);
    }

  }
}
