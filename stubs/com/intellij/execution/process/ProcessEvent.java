// IDE platform stand-in: process event.
package com.intellij.execution.process;

public class ProcessEvent {
  private final String myText;

  public ProcessEvent(ProcessHandler source, String text) { myText = text; }
  public String getText() { return myText; }
}
