/*
 * Only holds DebugSessionController, a ProcessListener type that adds no methods.
 */
package org.jetbrains.plugins.ruby.ruby.debugger.impl;

import com.intellij.execution.process.ProcessListener;

public final class RubyDebugProcess {
  public interface DebugSessionController extends ProcessListener {
  }
}
