/*
 * Immutable description of one port tunnel: its direction, the local host name and port, and the
 * remote port.
 */
package org.jetbrains.plugins.ruby.ruby.run;


public final class PortForwarding {
  public enum Direction { REMOTE_TO_LOCAL, LOCAL_TO_REMOTE }
  private final Direction myDirection;
  private final String myLocalHostName;
  private final int myLocalPort;
  private final int myRemotePort;

  public PortForwarding(Direction direction, String localHostName, int localPort, int remotePort) {
    myDirection = direction;
    myLocalHostName = localHostName;
    myLocalPort = localPort;
    myRemotePort = remotePort;
  }

  /**
   * Takes the remote port before the local one, unlike the constructor: remoteToLocal("localhost",
   * 1234, 5678) gives local port 5678 and remote port 1234.
   */
  public static PortForwarding remoteToLocal(String localHostName, int remotePort, int localPort) {
    return new PortForwarding(Direction.REMOTE_TO_LOCAL, localHostName, localPort, remotePort);
  }

  public Direction getDirection() { return myDirection; }
  public String getLocalHostName() { return myLocalHostName; }
  public int getLocalPort() { return myLocalPort; }
  public int getRemotePort() { return myRemotePort; }
  /**
   * For the case above this prints REMOTE_TO_LOCAL localhost:5678 - remote port 1234.
   */
  @Override public String toString() { return myDirection + " " + myLocalHostName + ":" + myLocalPort + " - remote port " + myRemotePort; }
}
