package player.bridge;

import listeners.AdImpressionListener;
import listeners.PlayerAwareListener;
import listeners.PlayerLifecycleListener;
import listeners.AdBreakListener;
import listeners.SetupErrorListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dispatch.AdEventSource;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.result.ConfigDetailsResult;
import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.IndexedResultB;
import app.result.NamedCountResult;
import app.webplayer.CastablePlayerState;
import app.webplayer.PlayerStateListener;

import player.events.AdEvent2;
import player.events.PlaylistEvent;
import player.events.SetupEvent;
import player.handle.PlayerHandle;
import player.script.ScriptRunner;

public final class AdClickHandler implements AdImpressionListener, PlayerAwareListener, PlayerLifecycleListener, AdBreakListener, SetupErrorListener {
    private final Context context;
    private final PlayerEventListener playerController;
    private final PlayerHandle playerHolder;
    private final CastablePlayerState playerState;
    private boolean adBreakActive;
    private String clickUrl;

    public final void openClickThrough() {
        if (!this.adBreakActive || this.clickUrl == null || this.clickUrl.isEmpty()) {
            return;
        }
        ((ScriptRunner) this.playerHolder.bridge).runScript("playerInstance.get('instream').trigger('instreamClick');", true, true);
        // Protocol-relative URLs get an explicit https scheme
        String url = this.clickUrl.startsWith("//") ? "https:" + this.clickUrl : this.clickUrl;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        if (((PlayerStateListener) this.playerState).state == 3) {
            ((PlayerController) this.playerController).pause();
        }
    }

    public AdClickHandler(Context context, PlayerEventListener playerController, PlayerHandle playerHolder, AdEventSource adEventSource, ConfigEventDispatcher configEventDispatcher, PlaybackEventDispatcher playbackEventDispatcher, CastablePlayerState adPlaybackConfig) {
        this.adBreakActive = false;
        this.context = context;
        this.playerController = playerController;
        this.playerHolder = playerHolder;
        this.playerState = adPlaybackConfig;
        adEventSource.addListener(AdEvent2.AD_IMPRESSION, this);
        adEventSource.addListener(AdEvent2.AD_BREAK_START, this);
        adEventSource.addListener(AdEvent2.AD_BREAK_END, this);
        configEventDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playbackEventDispatcher.addListener(SetupEvent.SETUP_ERROR, this);
    }

    @Override
    public final void onAdImpression(ConfigDetailsResult configDetailsResult) {
        this.clickUrl = configDetailsResult.getTitle();
    }

    @Override
    public final void onAdBreakEnd(IndexedResult indexedResult) {
        this.adBreakActive = false;
    }

    @Override
    public final void onAdBreakStart(IndexedResultB indexedResultB) {
        this.adBreakActive = true;
    }

    @Override
    public final void onIndexedProvider(IndexedProviderResult indexedProviderResult) {
        this.adBreakActive = false;
    }

    @Override
    public final void onNamedCount(NamedCountResult namedCountResult) {
        this.adBreakActive = false;
    }
}
