// IDE platform stand-in: queued update, merged with others of an equal identity.
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  final Object myIdentity;

  public Update(Object identity) { myIdentity = identity; }
}
