package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Tracks pending results and listener holders so they can all be finished with a status. */
public final class PendingResultTracker {
  /** Map of PendingResults to booleans. */
  public final Map<BasePendingResult<?>, Boolean> pendingResults =
      Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());

  /** Map of Listeners to booleans. */
  public final Map<StatusListenerHolder<?>, Boolean> pendingListeners =
      Collections.synchronizedMap(new WeakHashMap<StatusListenerHolder<?>, Boolean>());

  /**
   * Calls b() on each tracked BasePendingResult and delivers the status to each listener holder.
   * Unless wasReleased is true, only entries mapped to true are processed.
   */
  public final void finishAll(boolean wasReleased, Status end) {
    // Each map is copied under its own lock, so the callbacks below run without holding either
    // lock, and the copies keep the weak keys reachable while iterating.
    HashMap<BasePendingResult<?>, Boolean> copy;
    synchronized (pendingResults) {
      copy = new HashMap<>(pendingResults);
    }
    HashMap<StatusListenerHolder<?>, Boolean> copyListeners;
    synchronized (pendingListeners) {
      copyListeners = new HashMap<>(pendingListeners);
    }
    for (Map.Entry<BasePendingResult<?>, Boolean> entry : copy.entrySet()) {
      if (wasReleased || entry.getValue()) {
        entry.getKey().b(end);
      }
    }
    for (Map.Entry<StatusListenerHolder<?>, Boolean> entry : copyListeners.entrySet()) {
      if (wasReleased || entry.getValue()) {
        // Every listener gets its own StatusError wrapping the same status.
        entry.getKey().deliver(new StatusError(end));
      }
    }
  }
}
