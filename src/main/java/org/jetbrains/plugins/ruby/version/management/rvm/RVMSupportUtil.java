/*
 * RVM helpers: a test for /.rvm/ in an interpreter path, and a lookup of the registered Ruby SDK
 * type that accepts an interpreter name.
 */
package org.jetbrains.plugins.ruby.version.management.rvm;

import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkType;

public final class RVMSupportUtil {
  public static boolean isRvmSdk(File interpreter) { return FileUtil.toSystemIndependentName(interpreter.getPath()).contains("/.rvm/"); }

  public static SdkType getRubySdkType(String interpreterName) {
    for (SdkType type : SdkType.EP_NAME.getExtensions()) {
      // Applies the non-Windows name rules, so ruby.exe is rejected; null means no registered type
      // accepts the name.
      if (type instanceof RubySdkType && ((RubySdkType)type).isValidInterpreter(new File(interpreterName), false)) return type;
    }
    return null;
  }
}
