/*
 * SDK type for Ruby: it recognizes interpreter files by name, suggests SDK names from a version
 * and patch level, and hands path setup to the configurator that matches the SDK data.
 */
package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;

import java.io.File;


public class RubySdkType extends SdkType {
  public boolean isValidInterpreter(File interpreter, boolean isWindows) {
    final String name = interpreter.getName();
    // The whole name must match, and on Windows it is lower-cased with one trailing .exe removed:
    // Ruby.exe and ruby3.1.exe pass, while jruby and ruby-2.7 fail.
    return (isWindows ? name.toLowerCase().replaceFirst("\\.exe$", "") : name).matches("ruby[\\d.]*");
  }

  public String createSuggestedSdkName(String version, String patchLevel) {
    // 3.1.2 and p20 give ruby-3.1.2-p20; a null patch level gives ruby-3.1.2.
    return "ruby-" + version + (patchLevel == null ? "" : "-" + patchLevel);
  }

  public void setupSdkPaths(Sdk sdk) { RubySdkConfigurator.from(sdk.getSdkAdditionalData()).initSdk(sdk); }
  @Override public String toString() { return "Ruby SDK"; }
}
