/*
 * Gives the current time as SystemClock.uptimeMillis, for measuring intervals between two
 * readings.
 */
package timing;

import android.os.SystemClock;

/**
 * Time source of the monitor: milliseconds since boot, not counting deep sleep.
 */
public final class Clock {
  public long now() {
    return SystemClock.uptimeMillis();
  }
}
