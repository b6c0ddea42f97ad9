// IDE platform stand-in: merging queue: updates of one identity queued within the span run once,
// on a pooled thread.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.util.Alarm;

import java.util.*;
import java.util.concurrent.*;
import javax.swing.JComponent;

public class MergingUpdateQueue {
  private final ScheduledExecutorService myExecutor = Executors.newSingleThreadScheduledExecutor();
  private final Map<Object, Update> myPending = new LinkedHashMap<>();
  private final int myMergingTimeSpan;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent,
                            JComponent activationComponent, Alarm.ThreadToUse thread) {
    // Only the span is kept; the platform's queue also follows isActive, its activation component
    // and its parent's disposal.
    myMergingTimeSpan = mergingTimeSpan;
  }

  public synchronized void queue(Update update) {
    if (myPending.isEmpty()) myExecutor.schedule(this::flush, myMergingTimeSpan, TimeUnit.MILLISECONDS);
    myPending.put(update.myIdentity, update);
  }

  private void flush() {
    ArrayList<Update> updates;
    synchronized (this) {
      updates = new ArrayList<>(myPending.values());
      myPending.clear();
    }
    updates.forEach(Update::run);
  }
}
