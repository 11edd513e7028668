/*
 * Drives Android picture-in-picture for a player: it checks the app-ops permission, enters or
 * leaves PiP for the registered activity, and keeps the PiP window's rewind, play/pause and
 * forward actions in step with playback. attach must run first; it moves the action receiver and
 * the play, pause and ad-break listeners to a new activity, or clears them when given null. Player
 * and ad events set playerState, which picks the center action; the actions broadcast an intent
 * that PipActionReceiver turns into PlayerController commands. Entering and leaving also hide or
 * show the action bar and fire 'controls', 'open' and 'close' triggers in the web player script.
 */
package player.pip;

import player.controls.ControlsComponents;

import app.playback.BaseMenuPlugin;
import app.playback.CenterControlsViewModel;
import app.playback.PlaybackOverlayViewModel;

import app.webplayer.PlayerStateListener;

import app.player.bridge.ErrorReportBridge;

import player.events.AdvertisingEvent;
import player.events.PlaybackEvent;

import player.state.UiComponent;

import player.config.ControlsVisibility;
import player.config.PlayerConfig;

import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;

import app.player.PlayerInstance;

import app.provider.PlayerProvider;

import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.AdEventSource;

import app.lifecycle.AdsEventSink;

import player.bridge.PlayerController;

import pip.PipHandle;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.PauseListener;
import listeners.PlayListener;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.appcompat.app.ActionBar;

import com.dallalor.source.R;
import com.jwplayer.lifecycle.LifecycleWrapper;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PipController implements AdsEventSink,
                                            AdBreakEndListener,
                                            AdBreakStartListener,
                                            PauseListener,
                                            PlayListener,
                                            PipHandle
{
  /**
   * Action shared by the PiP action intents and the receiver's IntentFilter; both must use the
   * same string or the buttons reach no receiver.
   */
  private static String mediaControlAction = "media_control";
  private final PlayerController commands;
  private final ControlsComponents components;
  private final PlayerStateListener playerStateListener;

  private final ErrorReportBridge errorReporter;
  private final PlaybackEventDispatcher playerEvents;
  private final AdEventSource adEvents;

  private final PlayerProvider playerView;
  /**
   * Reused for every build, so each built PictureInPictureParams carries the latest aspect ratio,
   * source rect and actions set on it.
   */
  private PictureInPictureParams.Builder paramsBuilder;
  private PlaybackOverlayViewModel controlBar;
  private CenterControlsViewModel overlayComponent;
  private ActionBar actionBar;
  private BroadcastReceiver actionReceiver;
  /**
   * Current state code as used by updatePipActions and the receiver: 0 playing, 1 paused (the
   * start value), 2 in an ad break.
   */
  private int playerState = 1;

  private boolean paused = false;
  /**
   * Both are computed from the player view on the first entry into PiP and then reused on later
   * entries.
   */
  private Rational aspectRatio = null;
  private Rect sourceRect = null;

  public Activity activity;

  private final PlayerInstance webBridge;

  public final boolean enterPictureInPicture()
  {
    PlayerStateListener config;

    // Without an activity isPipSupported is false, so before attach this branch reports 272101
    // rather than 272102.
    if (!this.isPipSupported()) {
      this.errorReporter.warnWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
      return false;
    } else if ((this.activity == null) || (this.paramsBuilder == null) || this.isInPip()) {
      int errorCode;
      String msg;
      if (this.activity == null) {
        errorCode = 272102;
        msg = "Error Code: 272102 Activity was not registered for picture in picture";
      } else {
        errorCode = 272103;
        msg = "Error Code: 272103 There was an error entering picture in picture";
      }

      this.errorReporter.warnWithCode(msg, errorCode);
      return false;
    }

    if (this.aspectRatio == null) {
      // The ratio is width over height of the player view, e.g. a 1080x608 view gives 1080/608.
      this.aspectRatio = new Rational(this.playerView.getWidth(), this.playerView.getHeight());
    }

    this.paramsBuilder.setAspectRatio(this.aspectRatio);
    if (this.sourceRect == null) {
      int[] intCoords = new int[2];
      // getLocationOnScreen fills x then y; a view at (0, 200) sized 1080x608 gives Rect(0, 200,
      // 1080, 808), the region the system animates from.
      this.playerView.getLocationOnScreen(intCoords);
      this.sourceRect = new Rect(intCoords[0], intCoords[1], intCoords[0] + this.playerView.getWidth(), intCoords[1] + this.playerView.getHeight());
    }

    this.paramsBuilder.setSourceRectHint(this.sourceRect);
    // Sets the actions for the current state and pushes the params to the activity before
    // entering, so the window opens with the right buttons.
    this.updatePipActions(this.playerState);
    PlayerInstance jsApi = this.components.stateTracker;
    Objects.requireNonNull(jsApi);
    JSONObject data = new JSONObject();

    try {
      data.put("controls", false);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Builds the script playerInstance.trigger('controls', {"controls":false}); so the web player
    // hides its own controls.
    String text = String.format("trigger('%s', %s);", "controls", data.toString());
    jsApi.scriptRunner.runScript(String.format("playerInstance.%s", text), true, true);
    // The shared listener's config is replaced by a copy whose controls hide the controls
    // container; readers of config.config see the change.
    config = this.playerStateListener;
    UiComponent entry = UiComponent.PLAYER_CONTROLS_CONTAINER;
    ControlsVisibility.Builder builder = new ControlsVisibility.Builder(config.config.controls);
    builder.hide(entry);
    ControlsVisibility controls = builder.build();
    PlayerConfig.Builder pipBuilder = new PlayerConfig.Builder(config.config);
    pipBuilder.setControls(controls);
    config.config = pipBuilder.build();

    if (this.controlBar != null) {
      boolean tablet = false;
      Activity act = this.activity;
      // Pixels divided by dots per inch gives inches: a 1200x1920 screen at 240 dpi is 5 by 8
      // inches, diagonal about 9.4, so it counts as a tablet (7 inches or more).
      if (act instanceof Activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float heightDpi = (float) metrics.heightPixels / metrics.ydpi;
        float widthDpi = (float) metrics.widthPixels / metrics.xdpi;
        double diagonal = Math.sqrt(heightDpi * heightDpi + widthDpi * widthDpi);
        tablet = diagonal >= 7D;
      }

      // Phones hide the overlay in PiP; tablets keep it visible.
      if (!tablet) {
        this.controlBar.setOverlayVisible(false);
      } else {
        this.controlBar.setOverlayVisible(true);
      }
    }

    ActionBar bar = this.actionBar;
    if (bar != null) {
      bar.hide();
    }

    // The 'open' trigger is sent only if the system accepted the PiP request.
    if (this.activity.enterPictureInPictureMode(this.paramsBuilder.build())) {
      PlayerInstance bridge = this.webBridge;
      text = String.format("trigger('%s', %s);", "open", "{}");
      bridge.scriptRunner.runScript(String.format("playerInstance.%s", text), true, true);
      return true;
    } else {
      return false;
    }
  }

  public final boolean exitPictureInPicture()
  {
    if (!this.isPipSupported()) {
      this.errorReporter.warnWithCode("Error Code: 272101 Picture in picture is not supported", 272101);
      return false;
    } else if ((this.activity == null) || !this.isInPip()) {
      if (this.activity == null)
        this.errorReporter.warnWithCode("Error Code: 272102 Activity was not registered for picture in picture", 272102);

      return false;
    } else {
      ActionBar bar = this.actionBar;
      if (bar != null)
        bar.show();

      // Relaunching the activity's own class with REORDER_TO_FRONT brings the existing instance to
      // the front rather than creating a new one; this is how the window is expanded.
      Intent intent = new Intent();
      Activity act = this.activity;
      intent.setClass(act, act.getClass());
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      this.activity.startActivity(intent);
      PlayerInstance bridge = this.webBridge;
      Objects.requireNonNull(bridge);
      // Tells the web player PiP was closed, mirroring the 'open' trigger sent on entry.
      String text = String.format("trigger('%s', %s);", "close", "{}");
      bridge.scriptRunner.runScript(String.format("playerInstance.%s", text), true, true);
      return true;
    }
  }

  private void updatePipActions(int state)
  {
    if (this.isPipSupported()) {
      ArrayList<RemoteAction> actionsList = new ArrayList<>();
      // icon for the current player state, indexed by state: pause while playing or in an ad break,
      // play while paused
      int stateIconId = (new int[]{R.drawable.pip_pause, R.drawable.pip_play, R.drawable.pip_pause})[state];

      Icon stateIcon = Icon.createWithResource(this.activity.getApplicationContext(), stateIconId);
      Icon rewindIcon = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.pip_rewind);
      Icon forwardIcon = Icon.createWithResource(this.activity.getApplicationContext(), R.drawable.pip_forward);
      // Each intent carries its state code for PipActionReceiver; the center one carries the
      // current state, so tapping it acts on what is shown.
      Intent stateIntent = new Intent(mediaControlAction).putExtra("player_state", state);
      Intent rewindIntent = (new Intent(mediaControlAction)).putExtra("player_state", 3);
      Intent forwardIntent = (new Intent(mediaControlAction)).putExtra("player_state", 4);
      // Intents differing only in extras count as the same PendingIntent, so distinct request
      // codes (state 0 to 2, then 3 and 4) keep the three actions apart.
      PendingIntent pendingCenter = PendingIntent.getBroadcast(this.activity.getApplicationContext(), state, stateIntent, PendingIntent.FLAG_IMMUTABLE);
      PendingIntent pendingLeft = PendingIntent.getBroadcast(this.activity.getApplicationContext(), 3, rewindIntent, PendingIntent.FLAG_IMMUTABLE);
      PendingIntent pendingRight = PendingIntent.getBroadcast(this.activity.getApplicationContext(), 4, forwardIntent, PendingIntent.FLAG_IMMUTABLE);
      // Title and description are empty; adding left, center, right sets the button order in the
      // PiP window.
      RemoteAction leftAction = new RemoteAction(rewindIcon, "", "", pendingLeft);
      RemoteAction centerAction = new RemoteAction(stateIcon, "", "", pendingCenter);
      RemoteAction rightAction = new RemoteAction(forwardIcon, "", "", pendingRight);
      actionsList.add(leftAction);
      actionsList.add(centerAction);
      actionsList.add(rightAction);
      this.paramsBuilder.setActions(actionsList);
      // Pushing the params updates the buttons even while already in PiP.
      this.activity.setPictureInPictureParams(this.paramsBuilder.build());
    }
  }

  @Override
  public final void onAdBreakEnd(IndexedResult result)
  {
    // Ad break end goes back to playing (0); the actions are rebuilt whenever PiP is supported,
    // even outside PiP, unlike onPlay and onPause.
    this.playerState = 0;
    if (this.isPipSupported()) {
      this.updatePipActions(0);
    }
  }

  public final boolean isPipSupported()
  {
    boolean supported;
    if (this.activity != null) {
      // PiP support is the app-ops mode of picture_in_picture for this app's uid and package; any
      // mode but MODE_ALLOWED counts as unsupported.
      AppOpsManager appOps = (AppOpsManager) this.activity.getSystemService("appops");
      int result = appOps.checkOpNoThrow("android:picture_in_picture", this.activity.getApplicationInfo().uid, this.activity.getPackageName());
      supported = result == AppOpsManager.MODE_ALLOWED;
    } else {
      supported = false;
    }

    return supported;
  }

  @Override
  public final void onPause(RangeResult result)
  {
    // A player pause shows the play icon only if the window is in PiP; otherwise the state is just
    // stored for the next entry.
    this.playerState = 1;
    if (this.isInPip()) {
      this.updatePipActions(1);
    }
  }

  /**
   * These no-argument callbacks come from the lifecycle registration in the constructor and only
   * record paused.
   */
  @Override
  public final void onResume()
  {
    this.paused = false;
  }

  @Override
  public final void onPause()
  {
    this.paused = true;
  }

  @Override
  public final void onAdBreakStart(AdBreakStartResult result)
  {
    // Ad breaks use state 2, which still shows pause; the receiver pauses for it as it does for
    // state 0.
    this.playerState = 2;
    if (this.isPipSupported()) {
      this.updatePipActions(2);
    }
  }


  @Override
  public final void onPlay(SimpleIntResult result)
  {
    this.playerState = 0;
    if (this.isInPip()) {
      this.updatePipActions(0);
    }
  }

  /**
   * Rebinds PiP to a new activity: everything tied to the old one is removed first, so calling it
   * again with the same activity does not register anything twice. Passing null releases.
   */
  public final void attach(Activity activity, ActionBar appCompatActivity)
  {
    AdvertisingEvent breakEnd = AdvertisingEvent.AD_BREAK_END;
    AdvertisingEvent breakStart = AdvertisingEvent.AD_BREAK_START;
    PlaybackEvent pause = PlaybackEvent.PAUSE;
    PlaybackEvent play = PlaybackEvent.PLAY;
    ControlsComponents controlsSource = this.components;
    UiComponent component = UiComponent.CENTER_CONTROLS;
    BaseMenuPlugin plugin = null;
    // Only components present in the map are taken; a missing one leaves the view model null and
    // later null checks skip it.
    if (controlsSource.controls.containsKey(component)) {
      plugin = (BaseMenuPlugin)(controlsSource.controls.get(component));
    }

    this.overlayComponent = (CenterControlsViewModel) plugin;
    controlsSource = this.components;
    component = UiComponent.PLAYER_CONTROLS_CONTAINER;
    if (controlsSource.controls.containsKey(component)) {
      plugin = (BaseMenuPlugin)(controlsSource.controls.get(component));
    } else {
      plugin = null;
    }

    this.controlBar = (PlaybackOverlayViewModel) plugin;

    // Removing before adding keeps repeated attach calls from stacking registrations.
    this.playerEvents.removeListener(play, this);
    this.playerEvents.removeListener(pause, this);
    this.adEvents.removeListener(breakStart, this);
    this.adEvents.removeListener(breakEnd, this);

    if (this.activity != null) {
      // The old receiver must be unregistered on the old activity before the reference is dropped.
      this.activity.unregisterReceiver(this.actionReceiver);
    }

    this.activity = null;
    this.actionBar = null;
    this.actionReceiver = null;
    CenterControlsViewModel overlay = this.overlayComponent;
    // The overlay's auto-start stays off until a new activity is attached, and then it follows
    // isPipSupported.
    if (overlay != null) {
      overlay.autoStart = false;
      overlay.pipListener = null;
    }

    // The new activity (null on release) gets the action receiver and the state listeners.
    if (activity != null) {
      this.activity = activity;
      this.actionBar = appCompatActivity;
      this.actionReceiver = new PipActionReceiver(this.commands);
      // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver, which only needs the
      // intents built in updatePipActions.
      activity.registerReceiver(this.actionReceiver, new IntentFilter(mediaControlAction), Context.RECEIVER_NOT_EXPORTED);
      this.playerEvents.addListener(play, this);
      this.playerEvents.addListener(pause, this);
      this.adEvents.addListener(breakStart, this);
      this.adEvents.addListener(breakEnd, this);
      if (overlay != null) {
        overlay.autoStart = this.isPipSupported();
      }
    }

    // The support check runs after rebinding, so a release with a null activity always logs
    // 272101.
    if (!this.isPipSupported()) {
      ErrorReportBridge reporter = this.errorReporter;
      String reportStr = "Error Code: 272101 Picture in picture is not supported";
      reporter.warnWithCode(reportStr, 272101);
    }

  }

  public final boolean isInPip()
  {
    // Checks support first, so an activity whose PiP permission is not allowed always reports not
    // in PiP.
    if ((this.activity != null) && this.isPipSupported()) {
      return this.activity.isInPictureInPictureMode();
    }
    return false;
  }

  /**
   * Receives the "media_control" broadcasts of the picture-in-picture actions. The "player_state"
   * extra is the state the action was built for: 0 (playing) and 2 (in an ad break) pause, 1
   * (paused) plays, 3 rewinds and 4 skips ahead 15 seconds.
   */
  static final class PipActionReceiver extends BroadcastReceiver {
    private final PlayerController player;

    PipActionReceiver(PlayerController player) {
      this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // A missing extra reads as -1 and, like any unknown code, is ignored.
      switch (intent.getIntExtra("player_state", -1)) {
        case 0:
        case 2:
          player.pause();
          break;
        case 1:
          player.play();
          break;
        case 3:
          player.rewind15();
          break;
        case 4:
          player.fastForward15();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Empty marker type; DispatchingCallback implements it to carry a target and a kind.
   */
  public interface PipListener {}

  /**
   * The controller registers with the lifecycle at construction but has no activity until attach,
   * so PiP calls fail with 272101 until then.
   */
  public PipController(PlayerController commands,
                       ControlsComponents components,
                       PlayerStateListener playerStateListener,
                       ErrorReportBridge errorReporter,
                       PlaybackEventDispatcher playerEvents,
                       AdEventSource adEvents,
                       PlayerInstance webBridge,
                       PlayerProvider playerView,
                       Rational landscapeRatio,
                       Rational portraitRatio,
                       LifecycleWrapper lifecycle)
  {
    this.commands = commands;
    this.webBridge = webBridge;
    this.activity = null;
    this.errorReporter = errorReporter;
    this.components = components;
    this.playerStateListener = playerStateListener;
    this.playerView = playerView;
    this.playerEvents = playerEvents;
    this.adEvents = adEvents;
    this.paramsBuilder = new PictureInPictureParams.Builder();
    lifecycle.addListener(this);
  }
}
