/*
 * Lists the version managers that are told apart, SYSTEM and RVM, each with a suffix for remote
 * SDK names, and builds version-manager data from an interpreter path.
 */
package org.jetbrains.plugins.ruby.version.management;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;
import org.jetbrains.plugins.ruby.version.management.rvm.RVMSupportUtil;

public enum RubyVersionManagerHandler {
  SYSTEM(""), RVM(" RVM");
  /**
   * Captures the text after @ up to the next slash or backslash.
   */
  private static final Pattern GEMSET = Pattern.compile("@([^/\\\\]+)");
  private final String myRemoteNameSuffix;

  RubyVersionManagerHandler(String remoteNameSuffix) { myRemoteNameSuffix = remoteNameSuffix; }
  public String getRemoteNameSuffix() { return myRemoteNameSuffix; }

  public static RubyVersionManagerSdkData createAdditionalData(RubySdkAdditionalData data) {
    final String interpreterPath = data.getInterpreterPath();
    // Only paths containing /.rvm/ count as RVM; any other path gets SYSTEM with an empty suffix.
    if (!RVMSupportUtil.isRvmSdk(new File(interpreterPath))) return new RubyVersionManagerSdkData(SYSTEM, "");
    final Matcher gemset = GEMSET.matcher(interpreterPath);
    // For /home/u/.rvm/gems/ruby-3.1@web/bin/ruby the suffix is " [web]"; without an @ it is
    // empty.
    return new RubyVersionManagerSdkData(RVM, gemset.find() ? " [" + gemset.group(1) + "]" : "");
  }
}
