// IDE platform stand-in: project.
package com.intellij.openapi.project;

public class Project {
  private volatile boolean myDisposed;

  public boolean isDisposed() { return myDisposed; }
  public void dispose() { myDisposed = true; }
}
