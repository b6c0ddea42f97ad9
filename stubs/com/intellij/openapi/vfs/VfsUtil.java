// IDE platform stand-in: virtual file helpers.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class VfsUtil {
  public static void createDirectories(String path) throws IOException {
    Files.createDirectories(Path.of(path));
  }
}
