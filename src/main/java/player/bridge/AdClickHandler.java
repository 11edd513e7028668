/*
 * Opens an ad's click-through link in an outside viewer while an ad break is running. The event
 * callbacks keep two pieces of state. An impression stores the link. A break start raises the
 * active flag, and a break end, a new playlist item or a setup error lowers it. openClickThrough
 * reads both values, notifies the web player's in-stream ad through a script, launches a VIEW
 * intent, and pauses playback through the controller when the shared player state equals 3.
 */
package player.bridge;

import listeners.AdImpressionListener;
import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.PlaylistItemListener;
import listeners.SetupErrorListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dispatch.AdEventSource;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.result.ConfigDetailsResult;
import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.NamedCountResult;
import app.webplayer.CastablePlayerState;
import app.webplayer.PlayerStateListener;

import player.events.AdvertisingEvent;
import player.events.PlaylistEvent;
import player.events.SetupEvent;
import player.handle.PlayerHandle;
import player.script.ScriptRunner;

public final class AdClickHandler implements AdImpressionListener, AdBreakEndListener, AdBreakStartListener, PlaylistItemListener, SetupErrorListener {
    private final Context context;
    private final PlayerEventListener playerController;
    private final PlayerHandle playerHolder;
    private final CastablePlayerState playerState;
    /**
     * True only between an ad-break start and the next break end, playlist item or setup error,
     * and openClickThrough does nothing while it is false.
     */
    private boolean adBreakActive;
    /**
     * Holds the value from the latest ad impression. Nothing clears it when a break ends, so a
     * later break reuses it until the next impression replaces it.
     */
    private String clickUrl;

    public final void openClickThrough() {
        // Returns early outside an ad break, and also when no impression has supplied a non-empty
        // link.
        if (!this.adBreakActive || this.clickUrl == null || this.clickUrl.isEmpty()) {
            return;
        }
        ((ScriptRunner) this.playerHolder.bridge).runScript("playerInstance.get('instream').trigger('instreamClick');", true, true);
        // Protocol-relative URLs get an explicit https scheme
        String url = this.clickUrl.startsWith("//") ? "https:" + this.clickUrl : this.clickUrl;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // NEW_TASK is needed because the stored context need not be an Activity, and Android
        // requires this flag to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        // Playback is paused through the controller only when the shared state value is 3; in any
        // other state it is left as it is.
        if (((PlayerStateListener) this.playerState).state == 3) {
            ((PlayerController) this.playerController).pause();
        }
    }

    /**
     * Subscribes right away to three ad events, playlist-item events and setup-error events, so
     * callbacks arrive as soon as the instance exists.
     */
    public AdClickHandler(Context context, PlayerEventListener playerController, PlayerHandle playerHolder, AdEventSource adEventSource, PlaylistEventDispatcher configEventDispatcher, SetupEventDispatcher playbackEventDispatcher, CastablePlayerState adPlaybackConfig) {
        this.adBreakActive = false;
        this.context = context;
        this.playerController = playerController;
        this.playerHolder = playerHolder;
        this.playerState = adPlaybackConfig;
        adEventSource.addListener(AdvertisingEvent.AD_IMPRESSION, this);
        adEventSource.addListener(AdvertisingEvent.AD_BREAK_START, this);
        adEventSource.addListener(AdvertisingEvent.AD_BREAK_END, this);
        configEventDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playbackEventDispatcher.addListener(SetupEvent.SETUP_ERROR, this);
    }

    @Override
    public final void onAdImpression(ConfigDetailsResult configDetailsResult) {
        // The impression result's getTitle() value is what gets stored as the click-through link.
        this.clickUrl = configDetailsResult.getTitle();
    }

    @Override
    public final void onAdBreakEnd(IndexedResult indexedResult) {
        this.adBreakActive = false;
    }

    @Override
    public final void onAdBreakStart(AdBreakStartResult adBreakStartResult) {
        this.adBreakActive = true;
    }

    @Override
    public final void onPlaylistItem(IndexedProviderResult indexedProviderResult) {
        this.adBreakActive = false;
    }

    @Override
    public final void onSetupError(NamedCountResult namedCountResult) {
        this.adBreakActive = false;
    }
}
