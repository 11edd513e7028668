/*
 * Feeds the stats collector one sample per completed media load, taking the byte count and load
 * time from ExoPlayer's LoadEventInfo. Its constructor is package-private, so it is built only
 * from app.player3, and every other listener callback keeps its interface default.
 */
package app.player3;

import app.stats.StatsCollector;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Listens to the main media source's loads and to the player, and adds each completed load to
 * the stats collector.
 */
public final class PlaybackStatsListener implements Player.Listener, MediaSourceEventListener {
    private final DefaultTrackSelector trackSelector;
    private final StatsCollector collector;

    PlaybackStatsListener(DefaultTrackSelector trackSelector, StatsCollector collector) {
        this.trackSelector = trackSelector;
        this.collector = collector;
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // A null collector is allowed and makes every completed load a no-op.
        if (collector != null) {
            collector.addLoad(loadEventInfo.bytesLoaded, loadEventInfo.loadDurationMs);
        }
    }
}
