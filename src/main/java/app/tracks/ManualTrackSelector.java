/*
 * Keeps the selectable text-track list of one player. setTracks rebuilds the list and picks a
 * start position, and select moves the position, tells the player and reports to TrackSettings.
 */
package app.tracks;

import app.captions.CaptionTrack;
import app.player3.PlayerControl;
import app.player3.PlayerWrapper;
import app.settings.TrackSettings;
import app.source.SourceInfo;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.util.ArrayList;
import java.util.List;

/**
 * The text tracks of one player. Position 0 is "off"; the stream's text formats follow it as
 * caption tracks (kind 1), so position i selects the player's text track i - 1.
 */
public final class ManualTrackSelector {
    private final SourceInfo sourceInfo;
    private final String preferredLabel;
    public final PlayerControl player;
    public final TrackSettings labelUpdater;
    public List tracks = new ArrayList();
    public int index = 0;
    /**
     * The text track (player index) the stream marks as default or the label carried over from
     * the previous player picks; -1 for none.
     */
    public int autoIndex = -1;

    public ManualTrackSelector(SourceInfo sourceInfo, PlayerControl player, TrackSettings labelUpdater, String preferredLabel) {
        this.sourceInfo = sourceInfo;
        this.player = player;
        this.labelUpdater = labelUpdater;
        this.preferredLabel = preferredLabel;
    }

    public void setTracks(List formats) {
        tracks = new ArrayList();
        // A fresh list is built each time, so any list handed to TrackSettings earlier stays
        // unchanged.
        tracks.add(new CaptionTrack.Builder().setId("off").setKind(1).setLabel("Off").build());
        autoIndex = -1;
        for (int i = 0; i < formats.size(); i++) {
            Format format = (Format) formats.get(i);
            // The label falls back from the format's label to its language and then to the
            // resource default.
            String label = format.label != null ? format.label : (format.language != null ? format.language : sourceInfo.getDefaultLabel());
            boolean isDefault = (format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0;
            tracks.add(new CaptionTrack.Builder().setId(format.id).setKind(1).setLabel(label).setDefault(isDefault).build());
            // A preferred-label match overrides an earlier default, and a later match overrides an
            // earlier one. Example: formats en (default) and fr, with preferred "fr", set
            // autoIndex to 0 and then to 1.
            if (label.equals(preferredLabel) || (isDefault && autoIndex == -1)) {
                autoIndex = i;
            }
        }
        // With no match, autoIndex is -1 and the start position is 0 (off); nothing is sent to the
        // player here.
        index = autoIndex + 1;
    }

    /**
     * Selects list position i (0 turns text off) and reports the new selection.
     */
    public void select(int i) {
        // Out-of-range positions are ignored, with no change and no report.
        if (i < 0 || i >= tracks.size()) {
            return;
        }
        index = i;
        ((PlayerWrapper) player).selectTrack(2, i - 1);
        if (labelUpdater != null) {
            labelUpdater.updateLabels(tracks, index);
        }
    }
}
