// IDE platform stand-in: icon of painted layers.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class LayeredIcon implements Icon {
  private final Icon[] myLayers;

  public LayeredIcon(Icon... layers) { myLayers = layers; }
  public void paintIcon(Component c, Graphics g, int x, int y) { for (Icon layer : myLayers) layer.paintIcon(c, g, x, y); }
  /**
   * Uses the first layer only; the platform's spans every layer.
   */
  public int getIconWidth() { return myLayers[0].getIconWidth(); }
  public int getIconHeight() { return myLayers[0].getIconHeight(); }
}
