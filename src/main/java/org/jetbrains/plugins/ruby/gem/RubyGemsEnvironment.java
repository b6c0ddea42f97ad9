/*
 * Asks an SDK's interpreter about its RubyGems settings by running a one-line script with -e and
 * reading the output lines.
 */
package org.jetbrains.plugins.ruby.gem;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.projectRoots.Sdk;

import java.util.List;

import org.jetbrains.plugins.ruby.ruby.run.context.RubyRunnerExecutionContext;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalData;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;

public final class RubyGemsEnvironment {
  public static List<String> getGemPaths(Sdk sdk) { return evaluate(sdk, "puts Gem.path"); }

  public static String getExecutableDirectory(Sdk sdk) {
    final List<String> lines = evaluate(sdk, "puts Gem.bindir");
    // The directory is the first output line; empty output gives null.
    return lines.isEmpty() ? null : lines.get(0);
  }

  private static List<String> evaluate(Sdk sdk, String script) {
    final RubySdkAdditionalData data = RubySdkUtil.getRubySdkAdditionalData(sdk);
    try {
      // No module is passed to the runner; for example, puts Gem.path prints one path per line,
      // and each line becomes one list entry.
      return data.getRunner(null).executeInSameThread(RubyRunnerExecutionContext.create(data.getInterpreterPath(), "-e", script))
        .getStdoutLines();
    }
    catch (ExecutionException e) { throw new RuntimeException("Cannot run " + data.getInterpreterPath() + ": " + e.getMessage(), e); }
  }
}
