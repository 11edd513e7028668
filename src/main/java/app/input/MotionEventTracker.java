/*
 * A lazily created, process-wide singleton that hands out ids from a single AtomicLong.
 */
package app.input;

import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Gives each encoded MotionEvent its own id, counting up from 1 across the process.
 */
public final class MotionEventTracker {
  private static MotionEventTracker instance;
  private final AtomicLong nextId = new AtomicLong(1);

  /**
   * Synchronized so that two first callers cannot build two instances.
   */
  public static synchronized MotionEventTracker getInstance() {
    if (instance == null) {
      instance = new MotionEventTracker();
    }
    return instance;
  }

  public MotionEventId track(MotionEvent event) {
    // The event itself is not read. getAndIncrement gives concurrent callers distinct ids, for
    // example 1 for the first call and then 2.
    return new MotionEventId(nextId.getAndIncrement());
  }

  public static final class MotionEventId {
    private final long value;

    MotionEventId(long value) {
      this.value = value;
    }

    public long getId() {
      return value;
    }
  }
}
