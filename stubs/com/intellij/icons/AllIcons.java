// IDE platform stand-in: icons: plain painted squares.
package com.intellij.icons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class AllIcons {
  public static class Vcs {
    public static final Icon MapBase = square(Color.GRAY, 2, 12);
  }

  public static class General {
    public static final Icon WarningDecorator = square(Color.ORANGE, 8, 8);
  }

  private static Icon square(Color color, int offset, int size) {
    BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    Graphics g = image.getGraphics();
    g.setColor(color);
    g.fillRect(offset, offset, size, size);
    g.dispose();
    return new ImageIcon(image);
  }
}
