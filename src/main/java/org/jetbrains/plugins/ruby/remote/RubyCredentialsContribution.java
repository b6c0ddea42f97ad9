/*
 * Contributes a single credentials type: getType always returns CredentialsType.SSH_HOST.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.remote.CredentialsType;
import com.intellij.remote.ext.CredentialsLanguageContribution;


public class RubyCredentialsContribution implements CredentialsLanguageContribution {
  @Override public CredentialsType getType() { return CredentialsType.SSH_HOST; }
}
