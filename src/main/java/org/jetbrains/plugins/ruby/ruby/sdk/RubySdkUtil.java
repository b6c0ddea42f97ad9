/*
 * Small SDK helpers: a Windows check on a platform string, and the SDK's data as
 * RubySdkAdditionalData, or null when the data is of another type.
 */
package org.jetbrains.plugins.ruby.ruby.sdk;

import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.util.ObjectUtils;


public final class RubySdkUtil {
  public static boolean isWindows(String platform) {
    // x64-mingw32 counts as Windows, x86_64-linux does not, and null gives false.
    return platform != null && (platform.contains("mingw") || platform.contains("mswin"));
  }

  public static RubySdkAdditionalData getRubySdkAdditionalData(Sdk sdk) {
    return ObjectUtils.tryCast(sdk.getSdkAdditionalData(), RubySdkAdditionalData.class);
  }
}
