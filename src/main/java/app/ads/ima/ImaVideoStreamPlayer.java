/*
 * Adapts the app's ExoPlayer-based player to IMA's VideoStreamPlayer interface for DAI streams.
 * IMA's pause, resume and seek commands go to the player event listener, and content progress is
 * read from the attached PlayerControl. Timed metadata from the player, in the form of ID3 TXXX
 * frames and emsg messages, is forwarded as user text to each registered IMA callback. Play and
 * playlist-item events decide whether progress is reported. loadUrl picks the time mode from the
 * stream URL's type and reports a successful request to the page through the pending callback.
 */
package app.ads.ima;

import listeners.PlayListener;
import listeners.PlaylistItemListener;

import player.events.PlaylistEvent;
import player.events.PlaybackEvent;

import player.core.SessionEvent;

import app.player3.ExoPlayerController;
import app.player3.PlayerControl;
import app.player3.PlayerSession;
import app.player3.PlayerWrapper;

import player.bridge.PlayerController;
import player.bridge.PlayerEventListener;

import app.dispatch.EventBusHandle;
import app.dispatch.EventDispatcher;

import app.serialization.StreamFormatMapper;

import progress.ContentProgressSource;
import progress.PlayerHolder;

import app.listeners.PlayerAttachListener;

import app.result.SimpleIntResult;
import app.result.IndexedProviderResult;

import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public final class ImaVideoStreamPlayer implements VideoStreamPlayer, Player.Listener, ContentProgressSource.Listener, PlayListener, PlaylistItemListener, PlayerAttachListener {
    private final ImaAdsController.AdsListener adsListener;
    /**
     * Holds the IMA VideoStreamPlayerCallbacks added through addCallback. createSession supplies
     * an empty ArrayList.
     */
    private final List callbacks;
    private final PlayerEventListener playbackController;
    /**
     * Set by a PLAY event and cleared by each new playlist item. While it is false,
     * getContentProgress reports VIDEO_TIME_NOT_READY.
     */
    private boolean contentReady = false;
    /**
     * A reused Period that getPeriod fills in, so no new object is allocated on every progress
     * query.
     */
    private Timeline.Period period = new Timeline.Period();
    final ContentProgressSource playerHub;
    PlayerControl player;
    PlayerSession playbackSession;
    /**
     * Set by startStream and consumed by loadUrl.
     */
    ImaAdsController.PendingAdCallback pendingCallback;
    /**
     * Starts at 3. loadUrl replaces it with StreamFormatMapper's value for the stream's MIME type,
     * and only the value 2 changes how getContentProgress measures position.
     */
    private int timeMode = 3;

    public ImaVideoStreamPlayer(List list, ImaAdsController.AdsListener adsListener, ContentProgressSource playerHub, EventBusHandle playlistEventDispatcher, EventBusHandle playbackStateEventDispatcher, PlayerEventListener playbackController) {
        this.adsListener = adsListener;
        this.callbacks = list;
        this.playerHub = playerHub;
        this.playbackController = playbackController;
        ((PlayerHolder) playerHub).addListener(this);
        ((EventDispatcher) playlistEventDispatcher).addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        ((EventDispatcher) playbackStateEventDispatcher).addListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public final void onPlay(SimpleIntResult event) {
        this.contentReady = true;
    }

    @Override
    public final void onPlaylistItem(IndexedProviderResult event) {
        this.contentReady = false;
    }

    @Override
    public final void onSessionEvent(SessionEvent sessionEvent) {
        PlayerSession session = sessionEvent.getPlayerSession();
        // The new session gets this object as a listener, and its reference is kept so resume can
        // show video output.
        this.playbackSession = session;
        ((ExoPlayerController) session).addListener(this);
    }

    @Override
    public final void onAdBreakEnded() {
        ImaAdsController.AdsListener adsListener = this.adsListener;
        if (adsListener != null) {
            Objects.requireNonNull(adsListener);
        }
    }

    @Override
    public final void onAdBreakStarted() {
        ImaAdsController.AdsListener adsListener = this.adsListener;
        if (adsListener != null) {
            Objects.requireNonNull(adsListener);
        }
    }

    @Override
    public final void onAdPeriodEnded() {
        ImaAdsController.AdsListener adsListener = this.adsListener;
        if (adsListener != null) {
            Objects.requireNonNull(adsListener);
        }
    }

    @Override
    public final void onAdPeriodStarted() {
        ImaAdsController.AdsListener adsListener = this.adsListener;
        if (adsListener != null) {
            Objects.requireNonNull(adsListener);
        }
    }

    @Override // com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
    public final void addCallback(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback) {
        // The same callback added twice is kept twice and would receive each text twice.
        this.callbacks.add(videoStreamPlayerCallback);
    }

    @Override
    public final int getVolume() {
        // A fixed volume of 100 is reported to IMA whatever the player's actual level.
        return 100;
    }

    @Override
    @SuppressFBWarnings(justification = "Code is copied directly from Google's example implementation", value = {"DM_DEFAULT_ENCODING"})
    public final void onMetadata(Metadata metadata) {
        // Each entry is checked. A TXXX frame passes its value on, and an emsg message passes its
        // data bytes on. Every callback receives every such entry in list order.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame textFrame = (TextInformationFrame) entry;
                if ("TXXX".equals(textFrame.id)) {
                    Iterator it = this.callbacks.iterator();
                    while (it.hasNext()) {
                        ((VideoStreamPlayer.VideoStreamPlayerCallback) it.next()).onUserTextReceived(textFrame.value);
                    }
                }
            } else if (entry instanceof EventMessage) {
                // new String(byte[]) decodes with the platform default charset.
                String str = new String(((EventMessage) entry).messageData);
                Iterator it2 = this.callbacks.iterator();
                while (it2.hasNext()) {
                    ((VideoStreamPlayer.VideoStreamPlayerCallback) it2.next()).onUserTextReceived(str);
                }
            }
        }
    }

    @Override // com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
    public final void pause() {
        ((PlayerController) this.playbackController).pause();
    }

    @Override // com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
    public final void removeCallback(VideoStreamPlayer.VideoStreamPlayerCallback videoStreamPlayerCallback) {
        this.callbacks.remove(videoStreamPlayerCallback);
    }

    @Override // com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
    public final void resume() {
        ((PlayerController) this.playbackController).play();
        PlayerSession playerSession = this.playbackSession;
        if (playerSession != null) {
            ((ExoPlayerController) playerSession).showVideoOutput();
        }
    }

    /**
     * For example, j = 90500 seeks to 90.5 seconds.
     */
    @Override // com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
    public final void seek(long j) {
        // IMA seeks in milliseconds; the player takes seconds.
        ((PlayerController) this.playbackController).seekTo(j / 1000.0);
        ImaAdsController.AdsListener adsListener = this.adsListener;
        if (adsListener != null) {
            Objects.requireNonNull(adsListener);
        }
    }

    /**
     * This object is added as a listener on the underlying ExoPlayer so that onMetadata receives
     * the stream's timed metadata. The control is kept for progress queries.
     */
    @Override
    public final void attachPlayer(PlayerControl player) {
        ((PlayerWrapper) player).player.addListener(this);
        this.player = player;
    }

    @Override // com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
    public final VideoProgressUpdate getContentProgress() {
        PlayerControl player = this.player;
        // Without an attached player, or before content has started playing, IMA is told the time
        // is not ready.
        if (player == null || !this.contentReady) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        PlayerWrapper playerController = (PlayerWrapper) player;
        long currentPosition = playerController.getCurrentPosition();
        // For example, a window position of 125000 ms inside a period that starts at 120000 ms
        // reports 5000. On an empty timeline the window position is reported unchanged.
        if (this.timeMode == 2) {
            // Report the position relative to the start of the current period.
            currentPosition = playerController.getCurrentPosition();
            Timeline currentTimeline = playerController.player.getCurrentTimeline();
            if (!currentTimeline.isEmpty()) {
                currentPosition -= currentTimeline.getPeriod(playerController.player.getCurrentPeriodIndex(), this.period).getPositionInWindowMs();
            }
        }
        // The duration is the player's own and is not adjusted for the period.
        return new VideoProgressUpdate(currentPosition, ((PlayerWrapper) this.player).getDuration());
    }

    @Override // com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer
    public final void loadUrl(String str, List list) {
        // Acts only while a request is pending; otherwise the call does nothing. The URL is not
        // handed to the player here.
        if (this.pendingCallback != null) {
            // Guess the MIME type from the last path segment of the stream URL.
            String lastPathSegment = Uri.parse(str).getLastPathSegment();
            // The first matching substring wins, so order matters: "index.m3u8" gives
            // application/x-mpegurl and "manifest.mpd" gives application/dash+xml. A segment
            // matching none of the patterns, or a URL with no path, stays UNKNOWN.
            String str2 = "UNKNOWN";
            if (lastPathSegment != null) {
                if (lastPathSegment.toLowerCase(Locale.US).contains("mpd")) {
                    str2 = "application/dash+xml";
                } else if (lastPathSegment.toLowerCase(Locale.US).contains("m3u8")) {
                    str2 = "application/x-mpegurl";
                } else if (lastPathSegment.toLowerCase(Locale.US).contains("ism")) {
                    str2 = "application/vnd.ms-sstr+xml";
                } else if (lastPathSegment.toLowerCase(Locale.US).contains("webm")) {
                    str2 = "video/webm";
                } else if (lastPathSegment.toLowerCase(Locale.US).contains("mp4")) {
                    str2 = "video/mp4";
                } else if (lastPathSegment.toLowerCase(Locale.US).contains("m4a")) {
                    str2 = "audio/m4a";
                } else if (lastPathSegment.toLowerCase(Locale.US).contains("mpa")) {
                    str2 = "audio/mpeg";
                } else if (lastPathSegment.toLowerCase(Locale.US).contains("mp3")) {
                    str2 = "audio/mp3";
                }
            }
            this.timeMode = StreamFormatMapper.formatFor(str2);
            ImaAdsController.PendingAdCallback pendingAdCallback = this.pendingCallback;
            // JSONObject.quote escapes quotes and backslashes in the URL, so the URL lands in the
            // script as a valid string literal.
            final String callbackScript = "playerInstance.plugins.daiPluginSdk.finishedDaiRequest(" + JSONObject.quote(str) + ", true);";
            // The cast holds because startStream only ever sets a BridgeCallback here.
            ImaDaiBridge imaDaiBridge = ((BridgeCallback) pendingAdCallback).bridge;
            imaDaiBridge.scriptRunner.runScript(callbackScript, true, true);
            // Cleared so that later loadUrl calls do not report the same request again.
            this.pendingCallback = null;
        }
    }
}
