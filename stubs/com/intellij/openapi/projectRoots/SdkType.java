// IDE platform stand-in: SDK type; the types are registered in META-INF/plugin.xml.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class SdkType {
  public static final ExtensionPointName<SdkType> EP_NAME = new ExtensionPointName<>("com.intellij.sdkType");
}
