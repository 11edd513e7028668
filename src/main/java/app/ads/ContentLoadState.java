/*
 * Keeps two load flags, both starting false, that are always set together. A started load clears
 * ready, and a ready signal clears loading. The fields are public and unsynchronized, so a reader
 * sees whatever the last call left behind.
 */
package app.ads;

import app.stats.StatsCollector;

import player.core.HlsPlayer;

/**
 * What the native provider tells about the content it plays: a load started, the media is
 * ready, or playback failed (handed to the error sink). The stats collector is the one the media
 * controller fills.
 */
public class ContentLoadState implements HlsPlayer.AdManager {
    public final StatsCollector stats;
    public final ErrorSink sink;
    public boolean loading;
    public boolean ready;

    public ContentLoadState(StatsCollector stats, ErrorSink sink) {
        this.stats = stats;
        this.sink = sink;
    }

    public void onLoadStarted() {
        loading = true;
        ready = false;
    }

    public void onReady() {
        loading = false;
        ready = true;
    }

    /**
     * Receives each playback error the provider reports to the page.
     */
    public interface ErrorSink {
        void reportError(Exception exception);
    }
}
