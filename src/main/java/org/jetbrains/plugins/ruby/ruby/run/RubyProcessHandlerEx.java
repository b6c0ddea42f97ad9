/*
 * Lets a process handler open port tunnels, either from a full PortForwarding or for a remote port
 * alone, returning an int.
 */
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.ExecutionException;


public interface RubyProcessHandlerEx {
  void addTunnel(PortForwarding portForwarding) throws ExecutionException;

  int addTunnelForRemoteServer(int remotePort) throws ExecutionException;
}
