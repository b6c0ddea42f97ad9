// IDE platform stand-in: registry: keys are read from system properties.
package com.intellij.openapi.util.registry;

public class Registry {
  public static boolean is(String key, boolean defaultValue) {
    return Boolean.parseBoolean(System.getProperty(key, String.valueOf(defaultValue)));
  }
}
