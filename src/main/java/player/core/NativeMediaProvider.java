/*
 * Base class for a native player that the page drives. setSource records the media kind and
 * whether the item is an ad. A subclass stores the resolved URL through setUri and implements
 * every other call. The ms getters used for ad content progress forward to the subclass's own
 * getters.
 */
package player.core;

import app.api.SessionConfig;
import app.webplayer.PlayerEventNotifier;

import java.util.Locale;

/**
 * The native media provider as the page's native provider script drives it: the calls it makes
 * (init, setSource, load, play, pause, seek, volume, mute, rate, track choices, stop, destroy,
 * the time getters), the player id events go back under and the source last set.
 */
public abstract class NativeMediaProvider {
    protected final PlayerEventNotifier eventNotifier;
    protected final SessionConfig sessionConfig;
    /**
     * The player id of the page's provider; every event to the page carries it.
     */
    protected String sessionId;
    /**
     * The media kind for the engine: 2 HLS, 1 DASH, -1 inferred from the URL.
     */
    protected int mediaKind = -1;
    /**
     * Null until a subclass calls setUri; getMediaUrl returns it as stored.
     */
    private String uri;
    private boolean adSource;

    protected NativeMediaProvider(PlayerEventNotifier eventNotifier, SessionConfig sessionConfig) {
        this.eventNotifier = eventNotifier;
        this.sessionConfig = sessionConfig;
    }

    /**
     * Takes the source's type ("hls", "dash", "mp4"...) as the media kind and whether the item is
     * an ad (its JSON carries "adType"); the subclass parses the rest.
     */
    public void setSource(String url, String type, String playlistJson, float duration, boolean autoPlay, float rate) {
        // A plain substring test on the raw JSON: the key "adType" anywhere marks an ad, and null
        // JSON means not an ad.
        adSource = playlistJson != null && playlistJson.contains("\"adType\"");
        // Locale.US keeps upper-casing independent of the device language. A null type becomes ""
        // and falls through to -1. Example: "m3u8" becomes "M3U8", giving 2, while "mp4" gives -1.
        String kind = type == null ? "" : type.toUpperCase(Locale.US);
        if (kind.equals("HLS") || kind.equals("M3U8")) {
            mediaKind = 2;
        } else if (kind.equals("DASH") || kind.equals("MPD")) {
            mediaKind = 1;
        } else {
            mediaKind = -1;
        }
    }

    protected final void setUri(String uri) {
        this.uri = uri;
    }

    public final String getMediaUrl() {
        return uri;
    }

    /**
     * True while the source set is an ad's: it reports no seekable range or buffering of its own.
     */
    public final boolean isAdSource() {
        return adSource;
    }

    /** Position in ms, for the ads' content progress. */
    public final long getPosition() {
        return getCurrentPositionMs();
    }

    /** Duration in ms, for the ads' content progress. */
    public final long getDuration() {
        return getDurationMs();
    }

    /**
     * The base class stores neither json nor sessionId, so a subclass must assign the sessionId
     * field itself.
     */
    public abstract void init(String json, String sessionId, int sourceIndex);

    public abstract void load();

    public abstract void play();

    public abstract void pause();

    /**
     * Seek takes seconds, while the getters below report milliseconds.
     */
    public abstract void seek(float seconds);

    public abstract void volume(float level);

    public abstract void mute(boolean muted);

    public abstract void setPlaybackRate(float rate);

    public abstract void setCurrentAudioTrack(int index);

    public abstract void setCurrentQuality(int index);

    public abstract void setSubtitlesTrack(int index);

    public abstract void stop();

    public abstract void destroy();

    public abstract boolean isAudioFile();

    public abstract int getBufferPercentage();

    public abstract long getDurationMs();

    public abstract long getBufferedPositionMs();

    public abstract long getCurrentPositionMs();
}
