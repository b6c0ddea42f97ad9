// IDE platform stand-in: contribution of a connection kind to a language's remote SDKs.
package com.intellij.remote.ext;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.remote.CredentialsType;

public interface CredentialsLanguageContribution {
  ExtensionPointName<CredentialsLanguageContribution> EP_NAME = new ExtensionPointName<>("com.intellij.remote.credentialsLanguageContribution");
  CredentialsType getType();
}
