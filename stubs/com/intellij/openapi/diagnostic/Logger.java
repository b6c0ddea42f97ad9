// IDE platform stand-in: logger, on java.util.logging.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public class Logger {
  private final java.util.logging.Logger myLogger;

  private Logger(String name) { myLogger = java.util.logging.Logger.getLogger(name); }
  public static Logger getInstance(Class<?> aClass) { return new Logger(aClass.getName()); }
  public void debug(String message) { myLogger.fine(message); }
  public void info(String message) { myLogger.info(message); }
  public void info(String message, Throwable t) { myLogger.log(Level.INFO, message, t); }
  public void warn(String message) { myLogger.warning(message); }
  public void warn(Throwable t) { myLogger.log(Level.WARNING, t.getMessage(), t); }
  public void error(Throwable t) { myLogger.log(Level.SEVERE, t.getMessage(), t); }
  public void error(String message, Throwable t) { myLogger.log(Level.SEVERE, message, t); }

  public boolean assertTrue(boolean value, String message) {
    if (!value) myLogger.severe(message);
    return value;
  }
}
