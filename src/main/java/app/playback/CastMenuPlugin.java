/*
 * Cast settings menu: it mirrors the cast session lifecycle into LiveData for routes, selected
 * route, connection state and availability, and tells castSource to start or stop casting as
 * sessions start, resume, end or suspend. The session and route callbacks are built only when the
 * cast module check succeeds, and without a media router and session manager every action returns
 * early while setEnabled forces the menu off. setEnabled is the hub: opening registers route
 * discovery, updates the views, informs the auto-hide controller and may pause local playback, and
 * closing undoes each step. release unregisters both callbacks and nulls the references the
 * callbacks test.
 */
package app.playback;

import listeners.PlayListener;
import listeners.IdleListener;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.internal.ads.Ut;

import java.util.List;

import app.dispatch.ControlsEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.result.IntResult;
import app.result.SimpleIntResult;
import app.ui.PlaylistVisibility;
import app.webplayer.CastablePlayerState;
import app.webplayer.PlayerStateListener;
import player.bridge.PlayerController;
import player.bridge.PlayerEventListener;
import player.cast.CastConnectionState;
import player.config.PlayerConfig;
import player.controls.AutoHideController;
import player.events.PlaybackEvent;
import player.modules.ModuleChecker;
import player.modules.OptionalModule;

public final class CastMenuPlugin extends BaseMenuPlugin
        implements PlayListener, IdleListener {

  private final MutableLiveData routes;
  private final MutableLiveData connectionState;
  private final MutableLiveData selectedRoute;
  private final MutableLiveData available;

  private SessionManagerListener sessionListener;
  private MediaRouteSelector routeSelector;

  private PlaybackEventDispatcher playbackEvents;

  private final PlayerEventListener player;
  private CastablePlayerState castSource;
  private final Ut castFlags;
  /**
   * Player state copied from castSource when the menu opens; closing calls play when it is 3 and
   * resets it to 0, and the session callbacks copy whether it is 3 into castFlags.
   */
  private int state;
  private List views;
  private AutoHideController listener;
  private MediaRouter mediaRouter;
  private MediaRouter.Callback routeCallback;
  private SessionManager sessionManager;

  public CastMenuPlugin(ControlsEventDispatcher eventbus,
                        PlayerEventListener player,
                        CastablePlayerState castSource,
                        List views,
                        AutoHideController listener,
                        MediaRouter mediaRouter,
                        SessionManager sessionManager,
                        PlaybackEventDispatcher playbackEvents,
                        Ut castFlags) {
    super(eventbus);
    this.player = player;
    this.castSource = castSource;
    this.views = views;
    this.listener = listener;
    this.mediaRouter = mediaRouter;
    this.sessionManager = sessionManager;
    this.playbackEvents = playbackEvents;
    this.castFlags = castFlags;

    // the cast listeners only exist when the Chromecast module class can be found
    OptionalModule module = OptionalModule.CHROMECAST;
    // loaded is cached on the shared enum constant, so the class lookup repeats only until it
    // first succeeds.
    if (!module.loaded) {
      module.loaded = ModuleChecker.isPresent("com.jwplayer.modules.ChromecastModuleIndicator");
    }
    if (module.loaded) {

      sessionListener = new SessionManagerListener() {

        @Override
        public void onSessionStarting(Session session) {
          setEnabled(false);
          connectionState.setValue(CastConnectionState.CONNECTING);
          // castFlags.b holds whether state was 3 when the session began starting;
          // onSessionStarted hands that value to startCasting.
          castFlags.b = state == 3;
        }

        @Override
        public void onSessionStarted(Session session, String sessionId) {
          if (CastMenuPlugin.this.castSource == null) {
            // already destroyed
            return;
          }
          connectionState.setValue(CastConnectionState.CONNECTED);
          MediaRouter.RouteInfo routeInfo = mediaRouter.getSelectedRoute();
          selectedRoute.setValue(routeInfo);
          routes.setValue(mediaRouter.getRoutes());
          CastMenuPlugin.this.castSource.startCasting(castFlags.b);
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
          connectionState.setValue(CastConnectionState.DISCONNECTED);
          selectedRoute.setValue(null);
          setEnabled(false);
          castFlags.b = false;
        }

        @Override
        public void onSessionEnding(Session session) {
          // The same capture on the way out; onSessionEnded passes it to stopCasting.
          castFlags.b = state == 3;
          connectionState.setValue(CastConnectionState.DISCONNECTING);
          setEnabled(false);
        }

        @Override
        public void onSessionEnded(Session session, int error) {
          if (CastMenuPlugin.this.castSource == null) {
            // already destroyed
            return;
          }
          connectionState.setValue(CastConnectionState.DISCONNECTED);
          selectedRoute.setValue(null);
          setEnabled(false);
          CastMenuPlugin.this.castSource.stopCasting(castFlags.b);
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
          setEnabled(false);
          connectionState.setValue(CastConnectionState.CONNECTING);
          // castFlags.a goes true on suspension and false when a resume begins, so a suspend
          // followed by a resume calls stopCasting(true) and then startCasting(false).
          castFlags.a = false;
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
          if (CastMenuPlugin.this.castSource == null) {
            // already destroyed
            return;
          }
          connectionState.setValue(CastConnectionState.CONNECTED);
          MediaRouter.RouteInfo routeInfo = mediaRouter.getSelectedRoute();
          selectedRoute.setValue(routeInfo);
          routes.setValue(mediaRouter.getRoutes());
          CastMenuPlugin.this.castSource.startCasting(castFlags.a);
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
          connectionState.setValue(CastConnectionState.DISCONNECTED);
          selectedRoute.setValue(null);
          setEnabled(false);
        }

        @Override
        public void onSessionSuspended(Session session, int reason) {
          if (CastMenuPlugin.this.castSource == null) {
            // already destroyed
            return;
          }
          connectionState.setValue(CastConnectionState.DISCONNECTED);
          selectedRoute.setValue(null);
          setEnabled(false);
          castFlags.a = true;
          CastMenuPlugin.this.castSource.stopCasting(castFlags.a);
        }
      };

      routeCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
          // Updates happen only while castSource is null; otherwise the session callbacks set
          // these values.
          if (CastMenuPlugin.this.castSource == null) {
            connectionState.setValue(CastConnectionState.CONNECTED);
            selectedRoute.setValue(route);
            routes.setValue(mediaRouter.getRoutes());
          }
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
          if (CastMenuPlugin.this.castSource == null) {
            connectionState.setValue(CastConnectionState.DISCONNECTED);
            selectedRoute.setValue(null);
          }
        }
      };

      // Discovery is limited to remote-playback routes; the selector is used when setEnabled(true)
      // adds routeCallback.
      routeSelector = new MediaRouteSelector.Builder()
              .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
              .build();
    }

    // The callbacks read these final fields only when invoked, so creating them after the
    // callbacks works as long as no callback runs before this point; the direct onSessionStarted
    // call below comes after.
    available = new MutableLiveData();
    routes = new MutableLiveData();
    selectedRoute = new MutableLiveData();
    connectionState = new MutableLiveData();

    // connectionState and available get no value here, so an idle event before any session event
    // reads null, which is not CONNECTED, and sets available to false.
    routes.setValue(null);
    selectedRoute.setValue(null);

    if (mediaRouter != null && sessionManager != null) {
      if (!module.loaded) {
        module.loaded = ModuleChecker.isPresent("com.jwplayer.modules.ChromecastModuleIndicator");
      }
      if (module.loaded) {
        sessionManager.addSessionManagerListener(sessionListener, CastSession.class);

        // A session already connected at construction is replayed through onSessionStarted, so the
        // LiveData show it and castSource starts casting with the current castFlags.b.
        CastSession currentSession = sessionManager.getCurrentCastSession();
        if (currentSession != null && currentSession.isConnected()) {
          sessionListener.onSessionStarted(currentSession, currentSession.getSessionId());
        }
      }
    }
  }

  @Override
  public final void activate(PlayerConfig config) {
    super.activate(config);
    // These are added after super.activate, which has already run this class's setEnabled(false)
    // and closed the menu.
    playbackEvents.addListener(PlaybackEvent.IDLE, this);
    playbackEvents.addListener(PlaybackEvent.PLAY, this);
  }

  @Override
  public final void deactivate() {
    super.deactivate();
    playbackEvents.removeListener(PlaybackEvent.IDLE, this);
    playbackEvents.removeListener(PlaybackEvent.PLAY, this);
  }

  @Override
  public final void release() {
    // super.release calls deactivate, which still needs playbackEvents, so that field is nulled
    // afterwards; views is cleared before it is dropped, which empties the list object passed to
    // the constructor.
    super.release();
    castSource = null;
    playbackEvents = null;
    listener = null;
    views.clear();
    views = null;
    if (mediaRouter != null && sessionManager != null) {
      mediaRouter.removeCallback(routeCallback);
      sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
    }
    mediaRouter = null;
    sessionManager = null;
    routeSelector = null;
    routeCallback = null;
    sessionListener = null;
  }

  public final void selectRoute(MediaRouter.RouteInfo routeInfo) {
    if (mediaRouter == null || sessionManager == null) {
      return;
    }
    // castFlags.b is captured before the route is selected so the session start that follows
    // passes it on; setEnabled(false) then closes the menu and may call play.
    castFlags.b = state == 3;
    mediaRouter.selectRoute(routeInfo);
    setEnabled(false);
  }

  public final void disconnect() {
    if (mediaRouter == null || sessionManager == null) {
      return;
    }
    mediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);

    // Connection state and selection change at once instead of waiting for onSessionEnded.
    connectionState.setValue(CastConnectionState.DISCONNECTED);
    selectedRoute.setValue(null);
    setEnabled(false);
  }

  public final LiveData<List<MediaRouter.RouteInfo>> getRoutes() {
    return routes;
  }

  public final LiveData<CastConnectionState> getConnectionState() {
    return connectionState;
  }

  public final LiveData<MediaRouter.RouteInfo> getSelectedRoute() {
    return selectedRoute;
  }

  public final LiveData<Boolean> getAvailable() {
    return available;
  }

  @Override
  public final void onPlay(SimpleIntResult event) {
    if (mediaRouter == null || sessionManager == null) {
      return;
    }
    // Any play event makes casting available.
    available.setValue(true);
  }

  @Override
  public final void onIdle(IntResult event) {
    if (mediaRouter == null || sessionManager == null) {
      return;
    }
    CastConnectionState cs = (CastConnectionState) connectionState.getValue();
    // An idle event keeps casting available only while connected, so idling while CONNECTING sets
    // it to false.
    available.setValue(cs == CastConnectionState.CONNECTED);
  }

  @Override
  public final void setEnabled(Boolean enabled) {
    // Without router and session manager the argument is ignored and the menu is closed on every
    // call.
    if (!(mediaRouter != null && sessionManager != null)) {
      super.setEnabled(false);
      PlaylistVisibility.update(views, false);
      listener.setInteracting(false);
      return;
    }

    enabled = enabled != null ? enabled : false;
    if (enabled) {
      if (mediaRouter != null && sessionManager != null) { // can only enable if we can cast
        mediaRouter.addCallback(routeSelector, routeCallback, 1);
      }
    } else {
      // Closing removes the route callback, so discovery runs only while the menu is open.
      mediaRouter.removeCallback(routeCallback);
    }
    super.setEnabled(enabled);

    PlaylistVisibility.update(views, enabled);

    // local playback is paused while the menu is open (unless connected) and resumed once it closes
    CastConnectionState cs = (CastConnectionState) connectionState.getValue();
    // castSource must also be a PlayerStateListener and player a PlayerController, or these casts
    // throw. Opening at state 3 while DISCONNECTED pauses; the later close sees 3, resets it to 0
    // and calls play. Opening at 3 while CONNECTED skips the pause but still stores 3, so closing
    // calls play.
    if (enabled && (state = ((PlayerStateListener) castSource).state) == 3
            && cs != CastConnectionState.CONNECTED) {
      ((PlayerController) player).pause();
    }
    if (!enabled && state == 3) {
      state = 0;
      ((PlayerController) player).play();
    }

    listener.setInteracting(enabled);
  }
}
