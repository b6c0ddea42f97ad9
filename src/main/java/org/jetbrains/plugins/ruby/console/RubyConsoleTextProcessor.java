/*
 * Sends process text to the handler's console when one is attached, and to the handler's own text
 * notification in every case.
 */
package org.jetbrains.plugins.ruby.console;

import com.intellij.openapi.util.Key;

import org.jetbrains.plugins.ruby.ruby.run.RubyConsoleProcessHandlerEx;

public class RubyConsoleTextProcessor {
  private final RubyConsoleProcessHandlerEx myHandler;

  public RubyConsoleTextProcessor(RubyConsoleProcessHandlerEx handler) { myHandler = handler; }

  /**
   * The console is looked up on each call, so text that arrives before a console is set reaches
   * only the notification.
   */
  public void textAvailable(String text, Key attributes) {
    final RubyLanguageConsole console = myHandler.getConsole();
    if (console != null) {
      console.print(text, attributes);
    }
    myHandler.notifyTextAvailable(text, attributes);
  }
}
