/*
 * A single callback pairs each timeline with a manifest typed only as Object, which the
 * implementer must check and cast.
 */
package app.listeners;

import com.google.android.exoplayer2.Timeline;

/**
 * Told when the timeline changes, with the player's current manifest (HlsManifest, DashManifest
 * or null).
 */
public interface TimelineListener {
    void onTimelineChanged(Timeline timeline, Object manifest);
}
