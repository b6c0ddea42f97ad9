/*
 * Wraps a remote SSH Ruby process for an interactive console. Colored output is routed through a
 * text processor bound to this handler, and debugger text is forwarded to a debug session
 * controller. The controller is captured only in addProcessListener, so notifyDebugSession does
 * nothing until such a listener has been added.
 */
package org.jetbrains.plugins.ruby.remote;

import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.util.Key;
import com.intellij.ssh.process.SshExecProcess;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.console.RubyConsoleTextProcessor;
import org.jetbrains.plugins.ruby.console.RubyLanguageConsole;
import org.jetbrains.plugins.ruby.ruby.debugger.impl.RubyDebugProcess;
import org.jetbrains.plugins.ruby.ruby.run.RubyConsoleProcessHandlerEx;
import org.jetbrains.plugins.ruby.ruby.run.RubyProcessHandlerEx;

final class RubyConsoleRemoteProcessHandler extends RubyRemoteProcessHandler
  implements RubyProcessHandlerEx, RubyConsoleProcessHandlerEx {
  @NotNull
  private final RubyConsoleTextProcessor myConsoleTextProcessor = new RubyConsoleTextProcessor(this);
  /**
   * Null until setConsole is called, which is why getConsole is nullable.
   */
  private RubyLanguageConsole myConsole;
  @Nullable
  private ProcessListener myDebugSessionController;

  RubyConsoleRemoteProcessHandler(SshExecProcess process, @NotNull String commandLine) {
    super(process, commandLine);
  }

  @Override
  public void setConsole(@NotNull final RubyLanguageConsole console) {
    myConsole = console;
  }

  @Override
  @Nullable
  public RubyLanguageConsole getConsole() {
    return myConsole;
  }

  @Override
  public void coloredTextAvailable(@NotNull String text, @NotNull Key attributes) {
    myConsoleTextProcessor.textAvailable(text, attributes);
  }

  @Override
  public void notifyDebugSession(@NotNull String text, @NotNull Key attributes) {
    // Text that arrives before any controller is registered is dropped, not buffered.
    if (myDebugSessionController != null) {
      myDebugSessionController.onTextAvailable(new ProcessEvent(this, text), attributes);
    }
  }

  @Override
  public void addProcessListener(ProcessListener listener) {
    // Every listener is still registered with the base handler. A DebugSessionController is also
    // remembered, and a later one replaces an earlier one.
    super.addProcessListener(listener);
    if (listener instanceof RubyDebugProcess.DebugSessionController) {
      myDebugSessionController = listener;
    }
  }
}
