/*
 * Checks rules that need no connection. The remote system accessor switches between Windows and
 * Unix path rules following the platform tag in the normalized version string. The SSH
 * configurator accepts only remote Ruby data. selectSdkType returns a Ruby SDK type only for Ruby
 * interpreter paths.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.projectRoots.SdkType;

import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkSystemAccessor;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkType;
import org.junit.Test;

import static org.jetbrains.plugins.ruby.remote.RubyCreateRemoteInterpreterDialog.selectSdkType;
import static org.junit.Assert.*;

public class RubyRemoteRulesTest {
  @Test
  public void systemAccessorFollowsTheRemotePlatform() {
    RubyRemoteSdkAdditionalData data = SshHost.data("/helpers");
    // The accessor is taken before any version is set and still follows both later changes, so it
    // reads the data on each call.
    RubySdkSystemAccessor accessor = data.getSdkSystemAccessor();
    // The mingw platform tag makes the accessor use backslashes and ";".
    data.setNormalizedVersionString("ruby 3.2.2 (2023-03-30 revision e51014f9c0) [x64-mingw-ucrt]");
    assertTrue(accessor.isWindows());
    assertEquals("C:\\Ruby\\bin", accessor.createPath("C:\\Ruby", "bin"));
    assertEquals("C:\\Ruby\\bin\\ruby", accessor.toSystemDependentName("C:/Ruby/bin/ruby"));
    assertEquals(";", accessor.getPathSeparator());
    data.setNormalizedVersionString("ruby 3.1.2p20 (2022-04-12 revision 4491bb740a) [x86_64-linux-gnu]");
    assertFalse(accessor.isWindows());
    assertEquals(":", accessor.getPathSeparator());
  }

  @Test
  public void sshConfiguratorSupportsRemoteDataOnly() {
    assertTrue(new RubySshRemoteSdkConfigurator().supports(SshHost.data("/helpers")));
    assertFalse(new RubySshRemoteSdkConfigurator().supports(new SdkAdditionalData() {}));
  }

  @Test
  public void sdkTypeIsChosenByTheInterpreter() {
    RubySdkType ruby = new RubySdkType();
    // Of the types passed, the Ruby one is returned; the unrelated type listed before it is
    // skipped.
    assertSame(ruby, selectSdkType("/usr/bin/ruby3.1", false, new SdkType() {}, ruby));
    assertSame(ruby, selectSdkType("C:/Ruby/bin/ruby.exe", true, ruby));
    // A python path gives null even though a Ruby type is offered.
    assertNull(selectSdkType("/usr/bin/python3", false, ruby));
    // With no types passed, a RubySdkType instance is still returned.
    assertTrue(selectSdkType("/home/me/.rvm/rubies/ruby-3.1.2/bin/ruby", false) instanceof RubySdkType);
  }
}
