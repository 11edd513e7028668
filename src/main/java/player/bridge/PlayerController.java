/*
 * Turns playback commands into script calls on the web player and mirrors some of them to a
 * connected cast session. Ad-break and playlist-item callbacks toggle a flag that makes seekTo
 * ignore requests during an ad break. The 15-second skip helpers compute a target from the shared
 * state's position and duration and then go through seekTo. loadAndPlay reports a related-feed
 * play event, stores a single-item config in the shared state, then loads the item and starts
 * playback.
 */
package player.bridge;

import app.playlist.PlaylistItem;
import app.related.RelatedAnalytics;
import app.related.RelatedFeedController;
import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.serialization.AdBreakParser;
import app.serialization.PlaylistItemMapper;
import app.webplayer.CastablePlayerState;
import app.webplayer.PlayerStateListener;

import player.config.PlayerConfig;
import player.script.ScriptRunner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerController implements PlayerEventListener {
    private final com.jwplayer.cast.CastState castState;
    private final RelatedFeedController playlistModel;
    private final CastablePlayerState playerState;
    private final ScriptRunner webBridge;
    /**
     * Set when an ad break starts and cleared at the break end or a new playlist item. While it is
     * true, every seek is dropped, including the 15-second skips.
     */
    private boolean paused = false;

    public PlayerController(ScriptRunner scriptRunner, CastablePlayerState adPlaybackConfig, com.jwplayer.cast.CastState castState, RelatedFeedController relatedFeedController) {
        this.webBridge = scriptRunner;
        this.playerState = adPlaybackConfig;
        this.castState = castState;
        this.playlistModel = relatedFeedController;
    }

    public final void play() {
        this.webBridge.runScript("playerInstance.play(true);", true, true);
    }

    public final void pause() {
        this.webBridge.runScript("playerInstance.pause(true);", true, true);
    }

    public final void stop() {
        this.webBridge.runScript("playerInstance.stop();", true, true);
        ((PlayerStateListener) this.playerState).onResume();
    }

    public final void seekTo(double newPosition) {
        if (this.paused) {
            return;
        }
        double duration = ((PlayerStateListener) this.playerState).getDuration();
        // A negative duration marks a live/DVR stream
        if (duration < 0.0d) {
            // A negative duration sets a lower bound: with duration -300, a request for -500 seeks
            // to -300. Otherwise the duration sets an upper bound: with duration 120, a request
            // for 200 seeks to 120.
            newPosition = Math.max(newPosition, duration);
        } else {
            newPosition = Math.min(newPosition, duration);
        }
        this.webBridge.runScript(String.format("playerInstance.seek(%s);", Double.valueOf(newPosition)), true, true);
    }

    public final void setPlaybackRate(float rate) {
        // The rate always goes to the web player, and goes to the cast remote only when a session
        // is connected.
        this.webBridge.runScript(String.format("playerInstance.setPlaybackRate(%s);", Float.valueOf(rate)), true, true);
        com.jwplayer.cast.CastState cast = this.castState;
        if (cast != null && cast.isConnected()) {
            cast.remote.setPlaybackRate(rate);
        }
    }

    public final void rewind15() {
        double duration = ((PlayerStateListener) this.playerState).getDuration();
        double target = ((PlayerStateListener) this.playerState).position - 15.0d;
        if (duration < 0.0d) {
            // With a negative duration, a target of zero or less is passed as is and a positive
            // target becomes the duration. For example, position -10 gives -25, and seekTo keeps
            // it because -25 is above a duration of -120.
            this.seekTo(target <= 0.0d ? target : duration);
            return;
        }
        // With a non-negative duration, a target below zero becomes 0 (position 5 gives -10, then
        // 0). The upper bound comes from seekTo.
        this.seekTo(!(target >= 0.0d) ? 0.0d : target);
    }

    public final void fastForward15() {
        double duration = ((PlayerStateListener) this.playerState).getDuration();
        double target = ((PlayerStateListener) this.playerState).position + 15.0d;
        if (duration < 0.0d) {
            // With a negative duration, a target above zero becomes 0; for example, position -5
            // gives 10, then 0.
            this.seekTo(target <= 0.0d ? target : 0.0d);
            return;
        }
        // For example, position 100 with duration 110 gives 115, which seekTo caps at 110.
        this.seekTo(!(target >= 0.0d) ? 0.0d : target);
    }

    @Override
    public final void onAdBreakEnd(IndexedResult indexedResult) {
        this.paused = false;
    }

    @Override
    public final void onAdBreakStart(AdBreakStartResult adBreakStartResult) {
        this.paused = true;
    }

    @Override
    public final void onPlaylistItem(IndexedProviderResult indexedProviderResult) {
        this.paused = false;
    }

    public final void loadAndPlay(PlaylistItem playlistItem, int position, int autoplayTimer) {
        RelatedAnalytics analytics = this.playlistModel.analytics;
        JSONObject feedData = this.playlistModel.feedData;
        String feedUrl = this.playlistModel.feedUrl;
        PlaylistItemMapper mapper = AdBreakParser.getPlaylistItemMapper();
        JSONObject payload = new JSONObject();
        // A JSONException is only printed, and the analytics event is still sent with whatever
        // fields were put before the failure.
        try {
            payload.put("item", mapper.toJson(playlistItem));
            payload.put("feedData", feedData);
            payload.put("auto", true);
            payload.put("autoplaytimer", autoplayTimer);
            payload.put("position", position);
            payload.put("method", "manual");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload and the feed URL are combined by buildPlayPayload before the play event is
        // triggered on the analytics bridge.
        analytics.bridge.triggerRelatedEvent("play", RelatedAnalytics.buildPlayPayload(payload, feedUrl));
        ArrayList<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(playlistItem);
        PlayerConfig.Builder builder = new PlayerConfig.Builder();
        builder.setPlaylist(playlist);
        builder.setNextUp(this.playlistModel.mediaItem);
        PlayerConfig playerConfig = builder.build();
        ((PlayerStateListener) this.playerState).config = playerConfig;
        // The item is serialized a second time to build the load call.
        String itemJson = AdBreakParser.getPlaylistItemMapper().toJson(playlistItem).toString();
        this.webBridge.runScript(String.format("playerInstance.load(%s);", itemJson), true, true);
        // Play is issued right after load, so the item starts without a separate call.
        this.webBridge.runScript("playerInstance.play(true);", true, true);
    }
}
