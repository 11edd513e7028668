/*
 * Answers the IMA SDK's polling for content progress by reading position and duration from the
 * player behind the source. Until a player exists and reports a duration above zero, it returns
 * VIDEO_TIME_NOT_READY, for example while the duration is still 0 before media loads.
 */
package ads.ima.bridge;

import progress.ContentProgressSource;
import progress.PlayerHolder;
import player.core.NativeMediaProvider;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public final class ContentProgressAdapter implements ContentProgressProvider {
    private final ContentProgressSource videoProgressSource;

    public ContentProgressAdapter(ContentProgressSource videoProgressSource) {
        this.videoProgressSource = videoProgressSource;
    }

    @Override
    public final VideoProgressUpdate getContentProgress() {
        // The source must be a PlayerHolder, and its player a NativeMediaProvider, or these casts throw.
        NativeMediaProvider playerApi = (NativeMediaProvider) ((PlayerHolder) videoProgressSource).getPlayer();
        // Position and duration are passed on in the player's own units, unconverted.
        return playerApi != null && playerApi.getDuration() > 0L
                ? new VideoProgressUpdate(playerApi.getPosition(), playerApi.getDuration())
                : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }
}
