// IDE platform stand-in: process handler: listeners, text and termination events.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public abstract class ProcessHandler {
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch myTerminated = new CountDownLatch(1);
  private volatile int myExitCode;

  public abstract void startNotify();
  public abstract void destroyProcess();
  public void addProcessListener(ProcessListener listener) { myListeners.add(listener); }
  public void waitFor() throws InterruptedException { myTerminated.await(); }
  /**
   * Gives 0 before the process terminates in this stub, where the platform returns null.
   */
  public int getExitCode() { return myExitCode; }

  public void notifyTextAvailable(String text, Key outputType) {
    myListeners.forEach(listener -> listener.onTextAvailable(new ProcessEvent(this, text), outputType));
  }

  protected void notifyProcessWillTerminate() {
    myListeners.forEach(listener -> listener.processWillTerminate(new ProcessEvent(this, null), true));
  }

  protected void notifyProcessTerminated(int exitCode) {
    myExitCode = exitCode;
    myListeners.forEach(listener -> listener.processTerminated(new ProcessEvent(this, null)));
    myTerminated.countDown();
  }
}
