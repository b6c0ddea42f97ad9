// IDE platform stand-in: network helpers.
package com.intellij.util.net;

import java.io.IOException;
import java.net.ServerSocket;

public class NetUtils {
  public static int findAvailableSocketPort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
