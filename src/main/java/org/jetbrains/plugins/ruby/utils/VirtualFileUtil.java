package org.jetbrains.plugins.ruby.utils;

import com.intellij.openapi.util.io.FileUtil;


public final class VirtualFileUtil {
  public static final String LOCAL_URL_PREFIX = "file://";

  public static String constructLocalUrl(String path) { return LOCAL_URL_PREFIX + FileUtil.toSystemIndependentName(path); }
}
