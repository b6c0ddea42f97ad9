/*
 * Formats messages from the messages.RBundle resource bundle, which is loaded once when the class
 * initializes.
 */
package org.jetbrains.plugins.ruby;

import java.text.MessageFormat;
import java.util.ResourceBundle;


public final class RBundle {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages.RBundle");

  /**
   * An unknown key throws MissingResourceException.
   */
  public static String message(String key, Object... params) { return MessageFormat.format(BUNDLE.getString(key), params); }
  /**
   * Checking the key first turns a missing key into null.
   */
  public static String messageOrNull(String key, Object... params) { return BUNDLE.containsKey(key) ? message(key, params) : null; }
}
