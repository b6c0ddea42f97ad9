/*
 * Extension point for SDK setup that depends on the kind of SDK data. from picks the first
 * registered configurator whose supports accepts the data; that configurator builds runners and
 * initializes SDKs.
 */
package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;

import org.jetbrains.plugins.ruby.ruby.run.RubyAbstractRunner;

public abstract class RubySdkConfigurator {
  private static final ExtensionPointName<RubySdkConfigurator> EP_NAME = new ExtensionPointName<>("org.jetbrains.plugins.ruby.sdkConfigurator");

  public static RubySdkConfigurator from(SdkAdditionalData data) {
    // Registration order breaks ties; when no configurator matches, orElseThrow throws
    // NoSuchElementException.
    return EP_NAME.getExtensions().stream().filter(configurator -> configurator.supports(data)).findFirst().orElseThrow();
  }

  public abstract boolean supports(SdkAdditionalData sdkAdditionalData);
  public abstract RubyAbstractRunner buildRunner(RubySdkAdditionalData data, Module module);

  /**
   * Does nothing unless a subclass overrides it.
   */
  public void initSdk(Sdk sdk) {
  }
}
