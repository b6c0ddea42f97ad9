/*
 * Looks for Gemfile.lock directly in a module's directory and returns its path, or null when the
 * file does not exist.
 */
package org.jetbrains.plugins.ruby.gem.util;

import com.intellij.openapi.module.Module;

import java.io.File;


public final class BundlerUtil {
  public static String getLockFilePath(Module module) {
    final File lockFile = new File(module.getModuleDirPath(), "Gemfile.lock");
    return lockFile.exists() ? lockFile.getPath() : null;
  }
}
