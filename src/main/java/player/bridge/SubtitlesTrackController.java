/*
 * Sets the subtitles track on the local player and, when a cast session is connected, makes the
 * same index the remote's active track.
 */
package player.bridge;

import progress.ContentProgressSource;
import progress.PlayerHolder;

public final class SubtitlesTrackController {
    public final ContentProgressSource provider;
    public final com.jwplayer.cast.CastState castState;

    public SubtitlesTrackController(ContentProgressSource contentProgressSource, com.jwplayer.cast.CastState castState) {
        this.provider = contentProgressSource;
        this.castState = castState;
    }

    public final void setSubtitlesTrack(int i) {
        ((PlayerHolder) this.provider).getPlayer().setSubtitlesTrack(i);
        com.jwplayer.cast.CastState cast = this.castState;
        if (cast != null && cast.isConnected()) {
            this.castState.remote.setActiveTrack(i);
        }
    }
}
