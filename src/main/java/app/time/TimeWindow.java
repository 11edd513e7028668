/*
 * Immutable pair of second counts, stored exactly as given; nothing here checks their range or how
 * the two relate.
 */
package app.time;

/**
 * The seekable window of the current stream in seconds: its duration (for live streams the
 * default position) and the default start position.
 */
public final class TimeWindow {
    public final long durationSeconds;
    public final long defaultPositionSeconds;

    public TimeWindow(long durationSeconds, long defaultPositionSeconds) {
        this.durationSeconds = durationSeconds;
        this.defaultPositionSeconds = defaultPositionSeconds;
    }
}
