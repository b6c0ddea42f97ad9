// IDE platform stand-in: SDK additional data.
package com.intellij.openapi.projectRoots;

public interface SdkAdditionalData {
}
