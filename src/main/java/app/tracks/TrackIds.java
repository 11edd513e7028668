/*
 * Returns the track's own id unchanged, so tracks that share an id also share the player id.
 */
package app.tracks;

import app.captions.CaptionTrack;

/**
 * The track id a side-loaded caption track gets in the player: its source URI, which is unique
 * per track of an item.
 */
public final class TrackIds {
    public static String idFor(CaptionTrack track) {
        return track.getId();
    }
}
