/*
 * Runs one of three jobs picked by taskType: creating a channel for a scheduled notification,
 * writing a snapshot of marked keys to the store, or delegating to the messaging module.
 */
package app.miraren.alarm;

import app.workdata.ScheduledNotification;

import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule;

import metadata.ConcurrentCache;
import metadata.KeysMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;

public final class CleanupTask implements Callable {
  public final int taskType;
  public final Object payload;

  public CleanupTask(Object payload, int taskType) {
    this.taskType = taskType;
    this.payload = payload;
  }

  @Override
  public final Object call() throws Exception {
    switch (this.taskType) {
      case 0:
        ChannelConverter.createChannel((ScheduledNotification) this.payload);
        return null;
      case 1: {
        ConcurrentCache.PendingKeys scheduledCleanup = (ConcurrentCache.PendingKeys) this.payload;
        // The scheduled reference is cleared before the snapshot is taken.
        scheduledCleanup.scheduled.set(null);
        Map map = null;
        synchronized (scheduledCleanup) {
          // The mark is checked and cleared while the lock on scheduledCleanup is held, so the
          // same marked state is not written twice by overlapping runs.
          if (scheduledCleanup.markedEntries.isMarked()) {
            KeysMap keysMap = scheduledCleanup.markedEntries.getReference();
            synchronized (keysMap) {
              // The copy is made under keysMap's own lock, and the unmodifiable wrapper makes the
              // snapshot read-only for the write that follows.
              map = Collections.unmodifiableMap(new HashMap(keysMap.keys));
            }
            AtomicMarkableReference atomicMarkableReference = scheduledCleanup.markedEntries;
            atomicMarkableReference.set(atomicMarkableReference.getReference(), false);
          }
        }
        if (map != null) {
          // The write runs outside both locks, so storage work does not hold up code that waits on
          // them. Nothing is written when no entries were marked.
          scheduledCleanup.outer.store.writeKeys(scheduledCleanup.outer.sessionId, map, scheduledCleanup.key);
        }
        return null;
      }
      default:
        return ReactNativeFirebaseMessagingModule.l((ReactNativeFirebaseMessagingModule) this.payload);
    }
  }
}
