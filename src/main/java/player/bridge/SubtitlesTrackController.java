package player.bridge;

import progress.ContentProgressSource;
import progress.PlayerHolder;

public final class SubtitlesTrackController {
    public final ContentProgressSource provider;
    public final com.jwplayer.b.g castState;

    public SubtitlesTrackController(ContentProgressSource contentProgressSource, com.jwplayer.b.g castState) {
        this.provider = contentProgressSource;
        this.castState = castState;
    }

    public final void setSubtitlesTrack2(int i) {
        ((PlayerHolder) this.provider).getPlayer().setSubtitlesTrack(i);
        com.jwplayer.b.g cast = this.castState;
        if (cast != null && cast.a()) {
            this.castState.a.a(i);
        }
    }
}
