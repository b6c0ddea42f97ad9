/*
 * Extends GeneralCommandLine with two flags, one for asking for sudo and one for allocating a pty.
 * Both are false until set, and this class only stores them.
 */
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.configurations.GeneralCommandLine;

public class RubyCommandLine extends GeneralCommandLine {
  private boolean myAskForSudo;
  private boolean myAllocatePty;

  public boolean isAskForSudo() { return myAskForSudo; }
  public void setAskForSudo(boolean askForSudo) { myAskForSudo = askForSudo; }
  public boolean isAllocatePty() { return myAllocatePty; }
  public void setAllocatePty(boolean allocatePty) { myAllocatePty = allocatePty; }
}
