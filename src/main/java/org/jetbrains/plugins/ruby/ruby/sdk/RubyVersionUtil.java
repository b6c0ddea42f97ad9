/*
 * Runs the interpreter with -v through a runner and splits the output line into a version number
 * and a patch level using one pattern.
 */
package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.plugins.ruby.ruby.run.RubyRunner;
import org.jetbrains.plugins.ruby.ruby.run.context.RubyRunnerExecutionContext;

/**
 * Reads an interpreter's version line, such as {@code ruby 3.1.2p20 (2022-04-12 revision 4491bb740a) [x86_64-linux-gnu]}.
 */
public final class RubyVersionUtil {
  /**
   * Group 1 is the dotted number after the first word; group 2 is an optional p and digits
   * directly after it.
   */
  private static final Pattern VERSION = Pattern.compile("^\\S+ (\\d+(?:\\.\\d+)*)(p\\d+)?");

  public static String getFullVersion(RubyRunner runner, String interpreterPath, boolean failOnError)
    throws ExecutionException {
    final ProcessOutput output = runner.executeInSameThread(RubyRunnerExecutionContext.create(interpreterPath, "-v"));
    // A zero exit returns the trimmed standard output; otherwise failOnError chooses between
    // throwing with the trimmed standard error and returning null.
    if (output.getExitCode() == 0) return output.getStdout().trim();
    if (failOnError) throw new ExecutionException(interpreterPath + " -v failed: " + output.getStderr().trim());
    return null;
  }

  public static String getShortVersion(String fullVersion) { return versionPart(fullVersion, 1); }
  public static String getPatchLevel(String fullVersion) { return versionPart(fullVersion, 2); }

  /**
   * For ruby 3.1.2p20, group 1 is 3.1.2 and group 2 is p20; a version without p gives null for
   * group 2, and an unmatched line gives null for both.
   */
  private static String versionPart(String fullVersion, int group) {
    final Matcher matcher = VERSION.matcher(fullVersion);
    return matcher.find() ? matcher.group(group) : null;
  }
}
