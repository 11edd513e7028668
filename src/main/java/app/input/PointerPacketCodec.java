package app.input;

import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Gives each encoded MotionEvent its own id, counting up from 1 across the process.
 */
public final class PointerPacketCodec {
  private static PointerPacketCodec instance;
  private final AtomicLong nextId = new AtomicLong(1);

  public static synchronized PointerPacketCodec getInstance() {
    if (instance == null) {
      instance = new PointerPacketCodec();
    }
    return instance;
  }

  public EventId encode(MotionEvent event) {
    return new EventId(nextId.getAndIncrement());
  }

  public static final class EventId {
    private final long value;

    EventId(long value) {
      this.value = value;
    }

    public long getValue() {
      return value;
    }
  }
}
