/*
 * Shared segment-progress state: reportSegment overwrites currentSegment, and reportListeners
 * tolerates changes while it is being iterated.
 */
package reporting;

import app.playlist.Segment;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the REPORT callbacks the controller adds and the segment playback last reached (set by
 * the player message PlayerWrapper.sendMessage schedules at the segment's position).
 */
public final class Reporter {
    public final Set reportListeners = new CopyOnWriteArraySet();
    public Segment currentSegment;

    /**
     * Each call replaces the previous segment; nothing is queued, so the last call wins.
     */
    public static void reportSegment(Reporter reporter, Segment segment) {
        reporter.currentSegment = segment;
    }
}
