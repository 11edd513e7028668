/*
 * Implements IMA's VideoAdPlayer on the app's own player. loadAd resolves the media URL and starts
 * a player through the PlayerSession, playAd sets play-when-ready, pauseAd pauses it, and stopAd
 * resets it. onPlaybackState turns player state changes into SDK play, resume, pause and ended
 * callbacks, and starts or cancels a PositionTimer. adReady gates most callbacks, while currentUrl
 * and adPosition let a dropped player be reloaded on resume. reset, release and onRelease all
 * cancel the timer and give back the player.
 */
package ads.ima.bridge;

import app.webplayer.CastablePlayerState;
import app.webplayer.CuePointListener;
import app.webplayer.PlayerStateListener;

import ads.timer.PositionTimer;

import ads.progress.AdMediaUrlResolver;
import app.listeners.PlaybackStateListener;

import app.lifecycle.AdsEventSink;
import player.state.PlayerStateObserver;

import player.core.EventSink;

import app.player3.ExoPlayerController;
import app.player3.PlayerControl;
import app.player3.PlayerEventDispatcher;
import app.player3.PlayerSession;
import app.player3.PlayerWrapper;

import android.text.TextUtils;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.lifecycle.LifecycleWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Plays IMA ads through the app's player and reports its state to the SDK callbacks.
 */
public class VideoAdPlayerImpl implements VideoAdPlayer, PlaybackStateListener, AdsEventSink, PlayerStateObserver {
    private final CuePointListener playerHost;
    private final CastablePlayerState sourceHost;
    private EventSink eventSink;
    /**
     * Set by loadUrl, playAd and resumePlayback, and cleared only by reset. While it is false,
     * state, volume and error callbacks are skipped and getAdProgress reports not ready.
     */
    private boolean adReady;
    AdSession session;
    private final List callbacks;
    private String currentUrl;
    private PositionTimer positionTimer;
    private final PlayerSession playerSession;
    private final AdMediaUrlResolver progressProvider;
    private PlayerControl exoPlayer;
    /**
     * Start position for the next loadUrl; it is -1 after loadAd or reset and is otherwise the
     * last polled position.
     */
    private long adPosition;
    private AdMediaInfo currentMedia;
    private long adDuration;
    /**
     * True when loadAd got a URL different from the current one. The next matching state then
     * sends onPlay once instead of onResume.
     */
    private boolean urlChanged;

    /**
     * Null becomes "". Any player the session holds is released first, even one not started here,
     * and a new one starts at adPosition. If it starts, its mute follows the source host's muted
     * flag and this object listens for its state changes.
     */
    private void loadUrl(final String s) {
        this.currentUrl = s;
        if (this.currentUrl == null) {
            this.currentUrl = "";
        }
        this.adReady = true;
        if (((ExoPlayerController)this.playerSession).getPlayer() != null) {
            ((ExoPlayerController)this.playerSession).releasePlayer(true);
        }
        this.exoPlayer = ((ExoPlayerController)this.playerSession).startPlayer(this.currentUrl, false, this.adPosition, false, -1, null, 1.0f, null, false);
        if (this.exoPlayer != null) {
            this.setMuted(((PlayerStateListener)this.sourceHost).muted);
            ((PlayerEventDispatcher)((PlayerWrapper)this.exoPlayer).getCallback()).addPlayerListener(this);
        }
    }

    @Override
    public final void onPlaybackState(final boolean b, final int n) {
        // States 1 and 5 change nothing. State 2 only cancels the timer and then falls through to
        // their break. State 3 depends on b, and state 4 ends the ad.
        switch (n) {
            case 2: {
                if (this.positionTimer != null) {
                    this.positionTimer.cancel();
                    this.positionTimer = null;
                }
            }
            case 1:
            case 5: {
                break;
            }
            case 3: {
                if (b) {
                    // The flag is cleared here, so a new URL yields one onPlay and later state-3
                    // events with b true yield onResume.
                    if (this.urlChanged) {
                        this.urlChanged = false;
                        if (this.adReady) {
                            for (final VideoAdPlayerCallback adCallback : (List<VideoAdPlayerCallback>)this.callbacks) {
                                adCallback.onPlay(this.currentMedia);
                            }
                            this.playerHost.onPlayerIdle();
                        }
                    }
                    else if (this.adReady) {
                        for (final VideoAdPlayerCallback adCallback : (List<VideoAdPlayerCallback>)this.callbacks) {
                            adCallback.onResume(this.currentMedia);
                        }
                    }
                    // The timer is created lazily with the current player and session and is kept
                    // across resumes until a cancel drops it.
                    if (this.positionTimer == null) {
                        Log.e("IMADBG", "creating position worker with mMediaPlayer = " + this.exoPlayer);
                        this.positionTimer = new PositionTimer(this.exoPlayer, this.session);
                    }
                    this.positionTimer.start();
                    break;
                }
                // State 3 with b false sends onPause and stops position polling.
                if (this.adReady) {
                    for (final VideoAdPlayerCallback adCallback : (List<VideoAdPlayerCallback>)this.callbacks) {
                        adCallback.onPause(this.currentMedia);
                    }
                }
                if (this.positionTimer != null) {
                    this.positionTimer.cancel();
                    this.positionTimer = null;
                    break;
                }
                break;
            }
            case 4: {
                if (this.positionTimer != null) {
                    this.positionTimer.cancel();
                    this.positionTimer = null;
                }
                if (this.adReady) {
                    for (final VideoAdPlayerCallback adCallback : (List<VideoAdPlayerCallback>)this.callbacks) {
                        adCallback.onEnded(this.currentMedia);
                    }
                    break;
                }
                break;
            }
        }
    }

    /**
     * No player means no change and no callbacks. Otherwise the player volume is 0 or 1, and
     * callbacks receive 0 or 100.
     */
    public final void setMuted(final boolean b) {
        if (this.exoPlayer == null) {
            return;
        }
        final float n = b ? 0.0f : 1.0f;
        ((PlayerWrapper)this.exoPlayer).player.setVolume(n);
        final int n2 = b ? 0 : 100;
        if (this.adReady) {
            for (final VideoAdPlayerCallback adCallback : (List<VideoAdPlayerCallback>)this.callbacks) {
                adCallback.onVolumeChanged(this.currentMedia, n2);
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(final VideoSize videoSize) {
    }

    @Override
    public final void onRelease() {
        this.currentMedia = null;
        this.urlChanged = false;
        this.reset();
    }

    /**
     * If the player was dropped, it is reloaded from currentUrl at adPosition. After reset those
     * are "" and -1.
     */
    final void resumePlayback() {
        this.adReady = true;
        if (this.exoPlayer == null) {
            this.loadUrl(this.currentUrl);
        }
        if (this.exoPlayer != null) {
            ((PlayerWrapper)this.exoPlayer).player.setPlayWhenReady(true);
        }
    }

    public VideoAdPlayerImpl(final LifecycleWrapper lifecycleWrapper, final PlayerSession playerSession, final CuePointListener playerHost, final CastablePlayerState sourceHost, final EventSink eventSink, final AdMediaUrlResolver progressProvider) {
        this.callbacks = new ArrayList(1);
        this.currentUrl = "";
        this.adPosition = -1L;
        this.adDuration = -1L;
        this.urlChanged = false;
        this.playerHost = playerHost;
        this.sourceHost = sourceHost;
        this.playerSession = playerSession;
        this.eventSink = eventSink;
        this.progressProvider = progressProvider;
        lifecycleWrapper.addListener(this);
    }

    /**
     * A lifecycle resume restarts playback only while an ad is still ready, that is, not reset
     * since it loaded or played.
     */
    @Override
    public final void onResume() {
        if (!this.adReady) {
            return;
        }
        this.resumePlayback();
    }

    @Override
    public final void onError(final Exception ex) {
        ex.printStackTrace();
        if (this.adReady) {
            for (final VideoAdPlayerCallback adCallback : (List<VideoAdPlayerCallback>)this.callbacks) {
                adCallback.onError(this.currentMedia);
            }
        }
    }

    @Override
    public int getVolume() {
        // Scales the player volume to 0–100; for example 0.5f gives 50. Without a player it
        // returns 0.
        return (int)((this.exoPlayer != null) ? (((PlayerWrapper)this.exoPlayer).player.getVolume() * 100.0f) : 0.0f);
    }

    @Override
    public void addCallback(final VideoAdPlayerCallback adCallback) {
        this.callbacks.add(adCallback);
    }

    @Override
    public final void onFirstFrame() {
    }

    public final void reset() {
        if (this.positionTimer != null) {
            this.positionTimer.cancel();
            this.positionTimer = null;
        }

        // Releases the session's player only while it is still this one, so a player started
        // elsewhere since then is left running.
        if (this.exoPlayer != null && ((ExoPlayerController)this.playerSession).getPlayer() == this.exoPlayer) {
            ((ExoPlayerController)this.playerSession).releasePlayer(true);
            this.exoPlayer = null;
        }

        this.adPosition = -1L;
        this.adDuration = -1L;
        this.adReady = false;
        this.currentUrl = "";
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        VideoProgressUpdate update;
        // Not ready while adReady is false, there is no player, or the duration is -1.
        if (!this.adReady || this.exoPlayer == null || ((PlayerWrapper)this.exoPlayer).getDuration() == -1L) {
            update = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        else {
            // The position is remembered and becomes the start position of a reload of this ad
            // unless reset or loadAd clears it to -1.
            this.adPosition = ((PlayerWrapper)this.exoPlayer).getCurrentPosition();
            this.adDuration = ((PlayerWrapper)this.exoPlayer).getDuration();
            update = new VideoProgressUpdate(this.adPosition, this.adDuration);
        }
        // Every callback gets the update on every call, including the not-ready one.
        final Iterator iterator = this.callbacks.iterator();
        while (iterator.hasNext()) {
            ((VideoAdPlayerCallback)iterator.next()).onAdProgress(this.currentMedia, update);
        }
        return update;
    }

    @Override
    public void loadAd(final AdMediaInfo currentMedia, final AdPodInfo adPodInfo) {
        // The resolved URL is compared with the current one. If it is the same, urlChanged stays
        // false and the next playing state sends onResume, not onPlay.
        final String url = currentMedia.getUrl();
        final String resolve = this.progressProvider.resolve(url);
        this.currentMedia = currentMedia;
        this.adReady = false;
        // A new ad starts at its beginning, not where the previous ad was last polled.
        this.adPosition = -1L;
        this.urlChanged = !resolve.equals(this.currentUrl);
        this.loadUrl(resolve);
    }

    /**
     * Marks the ad ready, starts or reloads playback, then dispatches this player to the event
     * sink.
     */
    @Override
    public void playAd(final AdMediaInfo currentMedia) {
        this.adReady = true;
        this.currentMedia = currentMedia;
        this.resumePlayback();
        this.eventSink.dispatch(this);
    }

    @Override
    public void release() {
        this.currentMedia = null;
        this.urlChanged = false;
        this.reset();
    }

    @Override
    public void removeCallback(final VideoAdPlayerCallback adCallback) {
        this.callbacks.remove(adCallback);
    }

    /**
     * currentMedia is updated even when no pause happens.
     */
    @Override
    public void pauseAd(final AdMediaInfo currentMedia) {
        this.currentMedia = currentMedia;
        if (this.exoPlayer != null) {
            final String currentUrl = this.currentUrl;
            boolean b = false;
            // Only pause when the player is still on this ad's media.
            if (currentUrl != null && !currentUrl.isEmpty()) {
                if (TextUtils.equals(this.currentUrl, ((ExoPlayerController)this.playerSession).getMediaUrl())) {
                    b = true;
                }
            }
            if (b) {
                ((PlayerWrapper)this.exoPlayer).player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Unlike release, this keeps currentMedia and urlChanged, so a later load compares against the
     * cleared URL "".
     */
    @Override
    public void stopAd(final AdMediaInfo currentMedia) {
        this.currentMedia = currentMedia;
        this.reset();
    }
}
