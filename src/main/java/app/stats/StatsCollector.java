/*
 * Accumulates load bytes and load time under the object's lock.
 */
package app.stats;

/**
 * Running totals of the media loads of the current player: bytes and time, from which the
 * measured bandwidth follows.
 */
public class StatsCollector {
    public long bytesLoaded;
    public long loadTimeMs;

    public synchronized void addLoad(long bytes, long durationMs) {
        bytesLoaded += bytes;
        loadTimeMs += durationMs;
    }

    /**
     * Bits per second over every load so far, or 0 before the first timed load.
     */
    public synchronized long getBandwidth() {
        // Example: 1,000,000 bytes in 2,000 ms gives 1,000,000 × 8000 / 2,000 = 4,000,000; the
        // division truncates.
        return loadTimeMs > 0 ? bytesLoaded * 8000L / loadTimeMs : 0L;
    }
}
