/*
 * Shared fixture for the remote tests. It reads connection settings, builds remote Ruby data with
 * SSH host credentials and a chosen helpers folder, wraps that data in an SDK, and runs one-line
 * Ruby scripts on the host.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.RemoteSdkCredentialsHolder;

import org.jetbrains.plugins.ruby.ruby.run.context.RubyRunnerExecutionContext;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkType;

final class SshHost {
  static final String HOST = setting("RUBY_SSH_HOST", "localhost");
  static final String PORT = setting("RUBY_SSH_PORT", "2222");
  static final String USER = setting("RUBY_SSH_USER", System.getProperty("user.name"));
  static final String KEY = setting("RUBY_SSH_KEY", "target/ssh/id");
  static final String INTERPRETER = setting("RUBY_INTERPRETER", "/usr/bin/ruby");

  private static String setting(String name, String defaultValue) {
    // A system property wins over an environment variable, which wins over the default. For
    // example, RUBY_SSH_PORT set in neither gives "2222".
    return System.getProperty(name, System.getenv().getOrDefault(name, defaultValue));
  }

  static RubyRemoteSdkAdditionalData data(String helpersPath) {
    RubyRemoteSdkAdditionalData data = RubyRemoteSdkAdditionalData.create(INTERPRETER);
    data.setHelpersPath(helpersPath);
    data.getConnectionCredentials().setCredentials(CredentialsType.SSH_HOST,
                                                   new RemoteSdkCredentialsHolder(HOST, Integer.parseInt(PORT), USER, null, KEY, null));
    return data;
  }

  static Sdk sdk(String name, RubyRemoteSdkAdditionalData data) {
    // The SDK id serves as the home path, and the version string is left null.
    return new Sdk(name, new RubySdkType(), data.getSdkId(), null, data);
  }

  static String ruby(RubyRemoteSdkAdditionalData data, String script) throws ExecutionException {
    // Trimming drops the trailing newline, so Ruby's p output compares as a bare "true" or
    // "false".
    return data.getRunner(null).executeInSameThread(RubyRunnerExecutionContext.create(INTERPRETER, "-e", script)).getStdout().trim();
  }
}
