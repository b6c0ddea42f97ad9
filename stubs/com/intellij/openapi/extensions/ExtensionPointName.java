// IDE platform stand-in: extension point: its extensions come from META-INF/plugin.xml.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;

import java.util.List;

public class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(String name) { myName = name; }

  @SuppressWarnings("unchecked")
  public List<T> getExtensions() { return (List<T>)ApplicationManager.getApplication().getExtensions(myName); }
}
