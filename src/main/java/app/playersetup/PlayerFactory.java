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
import app.dispatch.CaptionEventDispatcher;
import app.dispatch.RecordingEventDispatcher;
import app.player3.ExoPlayerController;
import app.captions.CaptionsHolder;
import app.video.PlaceholderVideoOutput;
import player.state.LoadControlProvider;
import player.core.HlsPlayer;
import player.core.ActivePlayerHolder;
import app.ads.AdManagerImpl;
import app.settings.TrackSettings;
import app.source.SourceInfo;
import app.api.SessionConfig;

import com.jwplayer.lifecycle.LifecycleWrapper;

import android.content.Context;
import android.os.Handler;

import java.util.List;

public final class PlayerFactory {
    public static HlsPlayer create(LifecycleWrapper lifecycle, Handler handler, Context context,
                                   PlayerProvider view, LoadControlProvider loadControlProvider,
                                   ItemBundle bundle, PlayerStateListener stateListener,
                                   ListenerSet listenerSet, AdManagerImpl configHolder,
                                   TaskCallbackHolder taskCallbackHolder, boolean adsSupported,
                                   List controllers, PlayerEventNotifier playerEventNotifier,
                                   ActivePlayerHolder playbackTracker, RecordingEventDispatcher recordingDispatcher,
                                   TrackSettings adsConfig) {
        PlaylistItemMapper vastParser = AdBreakParser.getPlaylistItemMapper();
        SourceInfo viewFactory = new SourceInfo(context);
        TimeUpdateTicker timeTicker = new TimeUpdateTicker(handler,
                new CaptionEventDispatcher[]{bundle.firstSet.thirteenthHandler, bundle.secondSet.thirteenthHandler },
                bundle.firstSet.firstHandler, bundle.firstSet.thirdHandler,
                bundle.firstSet.sixteenthHandler);
        PlaceholderVideoOutput videoSurface = new PlaceholderVideoOutput(context, view, handler, stateListener);
        CueDispatcher cueDispatch = new CueDispatcher(bundle.firstSet.eighthHandler,
                bundle.secondSet.eighthHandler, bundle.firstSet.fifthHandler,
                bundle.firstSet.sixteenthHandler, bundle.firstSet.thirdHandler);
        HlsMetadataHandler metadataHandler = new HlsMetadataHandler(bundle.firstSet.secondHandler,
                bundle.firstSet.thirteenthHandler, cueDispatch, taskCallbackHolder);
        controllers.add(metadataHandler);
        ExoPlayerController playerController = new ExoPlayerController(context, lifecycle, view,
                handler, stateListener, loadControlProvider, bundle.firstSet.firstHandler,
                bundle.firstSet.seventhHandler, videoSurface, configHolder.config);
        CaptionsHolder captionsHolder = new CaptionsHolder();
        SessionConfig analyticsTracker = new SessionConfig();
        HlsPlayer player = new HlsPlayer(
                viewFactory, lifecycle, handler, playerController, stateListener, bundle.itemSet.tertiaryItem,
                configHolder, metadataHandler, bundle.itemSet.secondaryItem, bundle.itemSet.primaryItem,
                vastParser, listenerSet, !adsSupported, adsConfig, captionsHolder,
                bundle.firstSet.sixthHandler, bundle.secondSet.sixthHandler,
                timeTicker, playerEventNotifier, analyticsTracker, playbackTracker,
                recordingDispatcher,
                cueDispatch);
        controllers.add(player);
        return player;
    }
}
