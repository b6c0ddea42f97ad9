/*
 * Holds what is kept about one remote interpreter and passes remote-side work to
 * RubyRemoteInterpreterManager. Runners, credential producers and system accessors all come from
 * the manager with this object passed in. The SDK id, formed from the connection id and the
 * interpreter path, drives hashCode and toString and, together with the helpers path, equals. The
 * gem fields describe local copies of remote gems, and the stored version string supplies the
 * platform.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.module.Module;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.RemoteConnectionCredentialsWrapper;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.RemoteSdkCredentialsHolder;
import com.intellij.util.PathMappingSettings;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.plugins.ruby.ruby.run.RubyRunner;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkSystemAccessor;
import org.jetbrains.plugins.ruby.version.management.RubyVersionManagerSdkData;

/**
 * A remote interpreter: its connection, interpreter and helpers paths, version, and the local mirror of its gems.
 * Two are equal when they name the same interpreter on the same connection with the same helpers path.
 */
public class RubyRemoteSdkAdditionalData implements RubySdkAdditionalData, RemoteSdkAdditionalData {
  /**
   * Captures the bracketed text at the end of a version line, allowing trailing whitespace: for
   * ruby 2.7.0 [x64-mingw32], group 1 is x64-mingw32, which RubySdkUtil.isWindows accepts.
   */
  private static final Pattern PLATFORM = Pattern.compile("\\[([^\\]]+)]\\s*$");
  /**
   * Created with this object and never replaced; its id is the first part of the SDK id.
   */
  private final RemoteConnectionCredentialsWrapper myConnectionCredentials = new RemoteConnectionCredentialsWrapper();
  private final String myInterpreterPath;
  private final PathMappingSettings myPathMappings = new PathMappingSettings();
  private String myHelpersPath;
  /**
   * volatile, so a version set on one thread is seen by getPlatform on another.
   */
  private volatile String myNormalizedVersionString;
  private RubyVersionManagerSdkData myVersionManagerSdkData;
  private PathMappingSettings myGemsMappings = new PathMappingSettings();
  /**
   * Starts as an empty list rather than null, so GemManager.refresh can loop over it before any
   * roots are set.
   */
  private List<String> myGemsRootUrls = Collections.emptyList();
  private String myGemsBinDirectory;

  /**
   * The only constructor is private, so instances come from create, and the interpreter path is
   * fixed for the object's life.
   */
  private RubyRemoteSdkAdditionalData(String interpreterPath) { myInterpreterPath = interpreterPath; }
  public static RubyRemoteSdkAdditionalData create(String interpreterPath) { return new RubyRemoteSdkAdditionalData(interpreterPath); }
  @Override public String getInterpreterPath() { return myInterpreterPath; }
  public String getHelpersPath() { return myHelpersPath; }
  @Override public void setHelpersPath(String helpersPath) { myHelpersPath = helpersPath; }

  /**
   * A null version is read as an empty string, so no match and null; a version with no trailing
   * bracket also gives null.
   */
  public String getPlatform() {
    final Matcher matcher = PLATFORM.matcher(Objects.toString(myNormalizedVersionString, ""));
    return matcher.find() ? matcher.group(1) : null;
  }

  public String getNormalizedVersionString() { return myNormalizedVersionString; }
  public void setNormalizedVersionString(String versionString) { myNormalizedVersionString = versionString; }
  /**
   * Nothing is built here; the manager picks the runner for this data and module.
   */
  @Override public RubyRunner getRunner(Module module) { return RubyRemoteInterpreterManager.getInstance().getRunner(this, module); }
  public RubyVersionManagerSdkData getVersionManagerSdkAdditionalData() { return myVersionManagerSdkData; }

  /**
   * Changes this object and returns it, so the call can be chained where a RubySdkAdditionalData
   * is wanted.
   */
  public RubySdkAdditionalData withVersionManagerSdkAdditionalData(RubyVersionManagerSdkData data) {
    myVersionManagerSdkData = data;
    return this;
  }

  /**
   * Plain concatenation with no separator: an id abc and path /usr/bin/ruby give abc/usr/bin/ruby.
   */
  @Override public String getSdkId() { return myConnectionCredentials.getId() + myInterpreterPath; }

  /**
   * Same as passing true, which allows synchronous interaction.
   */
  public RemoteSdkCredentials getRemoteSdkCredentials() throws InterruptedException, ExecutionException {
    return getRemoteSdkCredentials(true);
  }

  /**
   * The transformer copies host, port, user, password and key file from the connection credentials
   * and adds the helpers path as it stands when the transformer runs.
   */
  public RemoteSdkCredentials getRemoteSdkCredentials(boolean allowSynchronousInteraction) throws InterruptedException, ExecutionException {
    return RubyRemoteInterpreterManager.getInstance()
      .getRemoteSdkCredentialsProducer(c -> new RemoteSdkCredentialsHolder(c.getHost(), c.getPort(), c.getUserName(), c.getPassword(),
                                                                            c.getPrivateKeyFile(), myHelpersPath), myConnectionCredentials)
      .getRemoteSdkCredentials(allowSynchronousInteraction);
  }

  @Override public CredentialsType getRemoteConnectionType() { return myConnectionCredentials.getRemoteConnectionType(); }
  @Override public RemoteConnectionCredentialsWrapper getConnectionCredentials() { return myConnectionCredentials; }
  public PathMappingSettings getPathMappings() { return myPathMappings; }
  public PathMappingSettings getGemsMappings() { return myGemsMappings; }
  public void setGemsMappings(PathMappingSettings gemsMappings) { myGemsMappings = gemsMappings; }
  @Override public List<String> getGemsRootUrls() { return myGemsRootUrls; }
  public void setGemsRootUrls(List<String> gemsRootUrls) { myGemsRootUrls = gemsRootUrls; }
  public void setGemsBinDirectory(String gemsBinDirectory) { myGemsBinDirectory = gemsBinDirectory; }
  /**
   * Takes RubyRemoteRunner's runner for this module and its default mappings, passing null as the
   * starting mappings.
   */
  public PathMappingSettings getRunnerMappings(Module module) { return RubyRemoteRunner.getRunner(this, module).addDefaultMappings(null); }
  public RubySdkSystemAccessor getSdkSystemAccessor() { return RubyRemoteInterpreterManager.getInstance().getRubySdkSystemAccessor(this); }

  /**
   * The helpers path is compared null-safely; equal objects share an SDK id, so hashCode, which
   * uses only that id, stays consistent.
   */
  @Override public boolean equals(Object o) {
    return o instanceof RubyRemoteSdkAdditionalData data && getSdkId().equals(data.getSdkId()) && Objects.equals(myHelpersPath, data.myHelpersPath);
  }

  @Override public int hashCode() { return getSdkId().hashCode(); }
  @Override public String toString() { return getSdkId(); }
}
