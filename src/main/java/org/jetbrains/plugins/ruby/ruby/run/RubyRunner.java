/*
 * One method runs an interpreter described by a context and returns its collected output and exit
 * code.
 */
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;

import org.jetbrains.plugins.ruby.ruby.run.context.RubyRunnerExecutionContext;

public interface RubyRunner {
  ProcessOutput executeInSameThread(RubyRunnerExecutionContext context) throws ExecutionException;
}
