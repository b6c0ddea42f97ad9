/*
 * Immutable pair of a version-manager handler and a remote SDK name suffix. Its constructor is
 * package-private, so instances are created within this package, such as by
 * RubyVersionManagerHandler.createAdditionalData.
 */
package org.jetbrains.plugins.ruby.version.management;


public final class RubyVersionManagerSdkData {
  private final RubyVersionManagerHandler myHandler;
  private final String myRemoteSdkNameSuffix;

  RubyVersionManagerSdkData(RubyVersionManagerHandler handler, String remoteSdkNameSuffix) {
    myHandler = handler;
    myRemoteSdkNameSuffix = remoteSdkNameSuffix;
  }

  public RubyVersionManagerHandler getHandler() { return myHandler; }
  public String getRemoteSdkNameSuffix() { return myRemoteSdkNameSuffix; }
}
