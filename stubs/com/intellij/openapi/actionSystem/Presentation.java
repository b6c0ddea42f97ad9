// IDE platform stand-in: action presentation.
package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

public class Presentation {
  private Icon myIcon;

  public Icon getIcon() { return myIcon; }
  public void setIcon(Icon icon) { myIcon = icon; }
}
