/*
 * Collects printed text in memory and ignores the attributes; getText returns everything printed
 * so far.
 */
package org.jetbrains.plugins.ruby.console;

import com.intellij.openapi.util.Key;


public class RubyLanguageConsole {
  private final StringBuffer myText = new StringBuffer();

  public void print(String text, Key attributes) { myText.append(text); }
  public String getText() { return myText.toString(); }
}
