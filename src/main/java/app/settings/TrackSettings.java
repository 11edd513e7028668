/*
 * ManualTrackSelector.select calls this after each selection.
 */
package app.settings;

import java.util.List;

/**
 * Receives the text track list of the playing media and the selected position in it.
 */
public interface TrackSettings {
    void updateLabels(List tracks, int index);
}
