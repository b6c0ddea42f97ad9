// IDE platform stand-in: action event.
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
  private final Presentation myPresentation;

  public AnActionEvent(Presentation presentation) { myPresentation = presentation; }
  public Presentation getPresentation() { return myPresentation; }
}
