/*
 * Assembles an HlsPlayer from shared setup objects. It creates a time ticker, a placeholder video
 * output, a cue dispatcher, a metadata handler and an ExoPlayerController, wires each to event
 * dispatchers taken from the ItemBundle, and then passes them all to the HlsPlayer constructor.
 * The metadata handler and the finished player are also appended to the caller's controllers list,
 * so that list must accept add calls.
 */
package app.playersetup;

import app.provider.PlayerProvider;
import app.ads.parse.ItemBundle;
import app.webplayer.PlayerStateListener;
import app.webplayer.TimeUpdateTicker;
import app.webplayer.PlayerEventNotifier;
import app.player.ListenerSet;
import app.player.CueDispatcher;
import app.player.HlsMetadataHandler;
import app.options.TaskCallbackHolder;
import app.serialization.AdBreakParser;
import app.serialization.PlaylistItemMapper;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.RecordingEventDispatcher;
import app.player3.ExoPlayerController;
import app.captions.CaptionsHolder;
import app.video.PlaceholderVideoOutput;
import player.state.LoadControlProvider;
import player.core.HlsPlayer;
import player.core.ActivePlayerHolder;
import app.ads.ContentLoadState;
import app.settings.TrackSettings;
import app.source.SourceInfo;
import app.api.SessionConfig;

import com.jwplayer.lifecycle.LifecycleWrapper;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public final class PlayerFactory {
    /**
     * adsSupported is inverted before it reaches HlsPlayer, so passing true gives the player false
     * for that argument.
     */
    public static HlsPlayer create(LifecycleWrapper lifecycle, Handler handler, Context context,
                                   PlayerProvider view, LoadControlProvider loadControlProvider,
                                   ItemBundle bundle, PlayerStateListener stateListener,
                                   ListenerSet listenerSet, ContentLoadState configHolder,
                                   TaskCallbackHolder taskCallbackHolder, boolean adsSupported,
                                   List controllers, PlayerEventNotifier playerEventNotifier,
                                   ActivePlayerHolder playbackTracker, RecordingEventDispatcher recordingDispatcher,
                                   TrackSettings adsConfig) {
        PlaylistItemMapper vastParser = AdBreakParser.getPlaylistItemMapper();
        SourceInfo viewFactory = new SourceInfo(context);
        // Seek events go to both the player-side and the listener-side seek dispatchers, passed as
        // a two-element array. Ad, playback-state and setup events use only the player-side
        // dispatchers.
        TimeUpdateTicker timeTicker = new TimeUpdateTicker(handler,
                new SeekEventDispatcher[]{bundle.playerDispatchers.seekEventDispatcher, bundle.listenerDispatchers.seekEventDispatcher },
                bundle.playerDispatchers.adEventDispatcher, bundle.playerDispatchers.playbackStateEventDispatcher,
                bundle.playerDispatchers.setupEventDispatcher);
        PlaceholderVideoOutput videoSurface = new PlaceholderVideoOutput(context, view, handler, stateListener);
        // Meta events also go to both player and listener dispatchers. The same CueDispatcher
        // instance is shared with the metadata handler and with the HlsPlayer.
        CueDispatcher cueDispatch = new CueDispatcher(bundle.playerDispatchers.metaEventDispatcher,
                bundle.listenerDispatchers.metaEventDispatcher, bundle.playerDispatchers.bufferEventDispatcher,
                bundle.playerDispatchers.setupEventDispatcher, bundle.playerDispatchers.playbackStateEventDispatcher);
        HlsMetadataHandler metadataHandler = new HlsMetadataHandler(bundle.playerDispatchers.playlistEventDispatcher,
                bundle.playerDispatchers.seekEventDispatcher, cueDispatch, taskCallbackHolder);
        // The metadata handler is added before the player, so it comes ahead of the HlsPlayer in
        // the controllers list.
        controllers.add(metadataHandler);
        // The controller takes the placeholder surface built above and configHolder.stats, so both
        // have to exist first.
        ExoPlayerController playerController = new ExoPlayerController(context, lifecycle, view,
                handler, stateListener, loadControlProvider, bundle.playerDispatchers.adEventDispatcher,
                bundle.playerDispatchers.controlsEventDispatcher, videoSurface, configHolder.stats);
        // The captions holder and SessionConfig are new on each call, so players made by separate
        // calls never share them.
        CaptionsHolder captionsHolder = new CaptionsHolder();
        SessionConfig analyticsTracker = new SessionConfig();
        HlsPlayer player = new HlsPlayer(
                viewFactory, lifecycle, handler, playerController, stateListener, bundle.bridgeSet.levelsBridge,
                configHolder, metadataHandler, bundle.bridgeSet.metaBridge, bundle.bridgeSet.playbackBridge,
                vastParser, listenerSet, !adsSupported, adsConfig, captionsHolder,
                bundle.playerDispatchers.captionsEventDispatcher, bundle.listenerDispatchers.captionsEventDispatcher,
                timeTicker, playerEventNotifier, analyticsTracker, playbackTracker,
                recordingDispatcher,
                cueDispatch);
        // The player is both registered in controllers, as the last entry added, and returned.
        controllers.add(player);
        return player;
    }
}
