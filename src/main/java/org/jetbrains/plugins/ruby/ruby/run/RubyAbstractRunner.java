/*
 * Base runner that turns an execution context into a RubyCommandLine and leaves process creation
 * to subclasses. The interpreter path goes through the system accessor, and each argument goes
 * through the subclass's path conversion with the context's mappings. The subclass's parent
 * environment is then added. executeInSameThread starts the plain process handler, sorts its
 * output by stream, waits for exit and returns the output with the exit code.
 */
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.util.PathMappingSettings;

import java.util.Map;

import org.jetbrains.plugins.ruby.ruby.run.context.RubyRunnerExecutionContext;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkSystemAccessor;

public abstract class RubyAbstractRunner implements RubyRunner {
  protected final RubySdkSystemAccessor mySystemAccessor;

  /**
   * The module is accepted but not stored here.
   */
  protected RubyAbstractRunner(Module module, RubySdkSystemAccessor systemAccessor) {
    mySystemAccessor = systemAccessor;
  }

  public RubyCommandLine createCommandLine(RubyRunnerExecutionContext context) {
    final RubyCommandLine commandLine = new RubyCommandLine();
    // Only the interpreter path uses the accessor; arguments use the subclass's two-argument
    // conversion.
    commandLine.setExePath(mySystemAccessor.toSystemDependentName(context.getInterpreter()));
    for (String argument : context.getArguments()) {
      // The mappings are null unless the context was made with withPathMappings.
      commandLine.addParameter(toSystemDependentName(argument, context.getPathMappings()));
    }
    // putAll replaces any entry already present under the same name.
    commandLine.getEnvironment().putAll(getParentEnv());
    return commandLine;
  }

  public abstract Map<String, String> getParentEnv();
  public abstract String toSystemDependentName(String path, PathMappingSettings pathMappings);

  public ProcessHandler createProcessHandler(RubyRunnerExecutionContext context, String runnerId)
    throws ExecutionException {
    return createProcessHandlerInner(createCommandLine(context), runnerId);
  }

  public ProcessHandler createConsoleProcessHandler(RubyRunnerExecutionContext context) throws ExecutionException {
    return createConsoleProcessHandlerInner(createCommandLine(context));
  }

  @Override public ProcessOutput executeInSameThread(RubyRunnerExecutionContext context) throws ExecutionException {
    // Passes a null runner id to the subclass.
    final ProcessHandler handler = createProcessHandler(context, null);
    final ProcessOutput output = new ProcessOutput();
    // The listener is attached before startNotify, so output produced right after the start is
    // still collected.
    handler.addProcessListener(new ProcessAdapter() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        // Any type other than STDERR, system messages included, is collected as standard output.
        if (outputType == ProcessOutputTypes.STDERR) {
          output.appendStderr(event.getText());
        }
        else {
          output.appendStdout(event.getText());
        }
      }
    });
    handler.startNotify();
    try {
      // Blocks the calling thread until the process ends; an interrupt is rethrown as
      // ExecutionException.
      handler.waitFor();
    }
    catch (InterruptedException e) { throw new ExecutionException(e); }
    // The exit code is read only after waitFor has returned.
    output.setExitCode(handler.getExitCode());
    return output;
  }

  protected abstract ProcessHandler createProcessHandlerInner(RubyCommandLine commandLine, String runnerId)
    throws ExecutionException;
  protected abstract ProcessHandler createConsoleProcessHandlerInner(RubyCommandLine commandLine) throws ExecutionException;
}
