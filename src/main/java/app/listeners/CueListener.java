/*
 * A single callback delivers the current cues as a raw List.
 */
package app.listeners;

import java.util.List;

/**
 * Receives the text cues the media engine renders now (an empty list clears them).
 */
public interface CueListener {
    void onCues(List cues);
}
