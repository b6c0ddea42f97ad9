/*
 * Handler side of a Ruby console: a console can be attached and read back, and text and
 * debug-session events are reported through it.
 */
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.openapi.util.Key;

import org.jetbrains.plugins.ruby.console.RubyLanguageConsole;

public interface RubyConsoleProcessHandlerEx {
  void setConsole(RubyLanguageConsole console);
  RubyLanguageConsole getConsole();
  void notifyDebugSession(String text, Key attributes);
  void notifyTextAvailable(String text, Key outputType);
}
