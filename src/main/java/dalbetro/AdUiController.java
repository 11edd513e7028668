/*
 * Drives an ad overlay on top of the player's own controls: it listens to ad, fullscreen and
 * controls events and switches between the two views. The constructor registers this object on the
 * three event sources and the auto-hide controller. It also creates the overlay hidden inside the
 * ad container and gives it a listener that turns button presses into player scripts, fullscreen
 * requests, click-through and picture-in-picture calls. An ad break hides the main controls and
 * shows the overlay, and its end reverses that. Within a break, impression sets the pod label,
 * meta sets the countdown and skip settings, and time updates redraw the countdown, skip progress
 * and progress bar.
 */
package dalbetro;

import listeners.AdImpressionListener;
import listeners.AdPlayListener;
import listeners.AdMetaListener;
import listeners.AdTimeListener;
import listeners.FullscreenListener;
import listeners.AdPauseListener;
import listeners.ControlsListener;

import app.webplayer.CuePointListener;
import app.webplayer.JsEventEmitter;
import app.webplayer.WebPlayerController;
import app.webplayer.WebPlayerScripts;

import app.dispatch.AdEventSource;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.EventBusHandle;

import app.result.ControlsResult;
import app.result.ConfigDetailsResult;
import app.result.DetailedConfigResult;
import app.result.FullscreenResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.IndexedTextResult;
import app.result.RangeDetailResult;
import app.result.TextIntResult;

import app.adview.DalbeTroView;

import player.bridge.AdClickHandler;
import player.controls.AutoHideController;
import player.events.AdvertisingEvent;
import player.events.ControlsEvent;
import player.events.FullscreenEvent;
import player.pip.PipController;
import player.state.ControllerHost;

import captions.VastAdvertisingConfig;

import player.handle.PlayerHandle;

import player.script.ScriptRunner;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;

import android.content.Context;
import android.widget.FrameLayout;

import com.jwplayer.ui.views.ControlsContainerView;

import java.util.Objects;

public final class AdUiController implements

  AutoHideController.AutoHideListener,
  AdImpressionListener,
  AdBreakEndListener,
  AdBreakStartListener,
  AdPlayListener,
  AdMetaListener,
  AdTimeListener,
  FullscreenListener,
  AdPauseListener,
  ControlsListener {

  public final AdEventSource adEventBus;
  public final EventBusHandle playerEvents;
  public final ControlsEventDispatcher controlEvents;
  public final ControlsContainerView controlsView;
  /**
   * Overlay created by the constructor; the event handlers below update it.
   */
  public final DalbeTroView adView;
  public final FrameLayout adContainer;
  private final CuePointListener cuePointListener;
  private final VastAdvertisingConfig adConfig;
  private final ControllerHost configHolder;
  private final PipController pipController;
  private final PlayerHandle pageHandle;
  private final AdClickHandler clickHandler;
  public AutoHideController controlsAutoHide;

  /**
   * Last fullscreen state reported through onFullscreen; toggleFullscreen requests its opposite
   * but does not change it.
   */
  private boolean fullscreen;

  /**
   * Shows the learn-more link only when the ad has a non-empty title, and builds the pod label
   * that onAdTime puts in front of the countdown.
   */
  @Override
  public final void onAdImpression(ConfigDetailsResult adDetails) {
    DalbeTroView view = this.adView;
    String title = adDetails.getTitle();
    view.learnMoreView.setVisibility(title != null && !title.isEmpty() ? 0 : 8);
    DalbeTroView labelView = this.adView;
    String podMessage = this.adConfig.getPodMessage();
    // Pod length comes from getWidth and the ad's place in the pod from getHeight.
    int podLength = adDetails.getWidth();
    int podIndex = adDetails.getHeight();
    if (podLength > 1) {
      // A configured pod message has its two placeholders filled, e.g. "Ad __AD_POD_CURRENT__ of
      // __AD_POD_LENGTH__" with index 2 and length 3 gives "Ad 2 of 3"; a null or empty message
      // falls back to a string resource formatted with the same two numbers.
      labelView.adLabel = podMessage != null && !podMessage.equals("")
          ? podMessage.replace("__AD_POD_CURRENT__", Integer.toString(podIndex))
              .replace("__AD_POD_LENGTH__", Integer.toString(podLength))
          : labelView.getContext().getString(2131886231, podIndex, podLength);
      return;
    }
    // A pod length of 1 or less gets an empty label.
    labelView.adLabel = "";
  }

  /**
   * Undoes onAdBreakStart: clears the overlay's listeners, hides it (8 is gone) and shows the main
   * controls again (0 is visible).
   */
  @Override
  public final void onAdBreakEnd(IndexedResult event) {
    this.adView.clearListeners();
    this.adView.setVisibility(8);
    this.controlsView.setVisibility(0);
  }

  @Override
  public final void onAdBreakStart(AdBreakStartResult event) {
    this.controlsView.setVisibility(8);
    // The overlay is shown only when the current playlist item has display description enabled;
    // otherwise it stays gone.
    boolean enabled = this.configHolder.getPlaylistItem().isDisplayDescription();
    byte visibility;
    if (enabled) {
      visibility = 0;
    } else {
      visibility = 8;
    }

    this.adView.setVisibility(visibility);
    this.adView.skipButton.setVisibility(8);
    // The countdown starts with a string resource until the first onAdTime replaces it.
    this.adView.countdownView.setText(2131886232);
    // Paired with clearListeners in onAdBreakEnd.
    this.adView.bindListeners();
  }

  public AdUiController(final VastAdvertisingConfig adConfig,
    final FrameLayout adContainer,
    final ControlsContainerView controlsView,
    final CuePointListener cuePointListener,
    final AdEventSource adEventBus,
    final EventBusHandle playerEvents,
    final ControlsEventDispatcher controlEvents,
    final ControllerHost configHolder,
    final PipController pipController,
    final PlayerHandle pageHandle,
    final AdClickHandler clickHandler,
    final AutoHideController controlsAutoHide
  ) {
    super();
    this.adContainer = adContainer;
    this.controlsView = controlsView;
    this.adEventBus = adEventBus;
    this.playerEvents = playerEvents;
    this.controlEvents = controlEvents;
    this.cuePointListener = cuePointListener;
    this.fullscreen = false;
    this.adConfig = adConfig;
    this.configHolder = configHolder;
    this.pipController = pipController;
    this.pageHandle = pageHandle;
    this.clickHandler = clickHandler;
    // Seven ad events plus the fullscreen and controls events all arrive at this object's
    // handlers.
    adEventBus.addListener(AdvertisingEvent.AD_IMPRESSION, this);
    adEventBus.addListener(AdvertisingEvent.AD_BREAK_START, this);
    adEventBus.addListener(AdvertisingEvent.AD_BREAK_END, this);
    adEventBus.addListener(AdvertisingEvent.AD_PLAY, this);
    adEventBus.addListener(AdvertisingEvent.AD_PAUSE, this);
    adEventBus.addListener(AdvertisingEvent.AD_TIME, this);
    adEventBus.addListener(AdvertisingEvent.AD_META, this);
    playerEvents.addListener(FullscreenEvent.FULLSCREEN, this);
    controlEvents.addListener(ControlsEvent.CONTROLS, this);
    DalbeTroListener controlsListener = new DalbeTroListener() {
      @Override
      public final void toggleFullscreen() {
        CuePointListener listener = AdUiController.this.cuePointListener;
        boolean enterFullscreen;
        // The request is the opposite of the last state reported through onFullscreen; the field
        // itself only changes when that event arrives.
        if (!AdUiController.this.fullscreen) {
          enterFullscreen = true;
        } else {
          enterFullscreen = false;
        }

        // The cue point listener must be a WebPlayerController at runtime, or this cast throws
        // ClassCastException.
        WebPlayerController controller = (WebPlayerController) listener;
        // The fullscreen request and the script's "fullscreen" property get the same value.
        controller.fullscreenRequests.setFullscreen(enterFullscreen);
        ((WebPlayerScripts) ((JsEventEmitter) controller.scriptEmitter).getCallback())
            .setProperty("fullscreen", enterFullscreen);
      }

      @Override
      public final boolean supportsPip() {
        return AdUiController.this.pipController.isPipSupported();
      }

      @Override
      public final void pauseAd() {
        ((ScriptRunner) AdUiController.this.pageHandle.bridge)
            .runScript("playerInstance.pauseAd(true);", true, true);
      }

      @Override
      public final void resumeAd() {
        ((ScriptRunner) AdUiController.this.pageHandle.bridge)
            .runScript("playerInstance.pauseAd(false);", true, true);
      }

      @Override
      public final void skipAd() {
        ((ScriptRunner) AdUiController.this.pageHandle.bridge)
            .runScript("playerInstance.skipAd();", true, true);
      }

      @Override
      public final void openClickThrough() {
        AdUiController.this.clickHandler.openClickThrough();
      }

      @Override
      public final void togglePip() {
        // Leaves picture-in-picture when already in it, otherwise enters it.
        if (AdUiController.this.pipController.isInPip()) {
          AdUiController.this.pipController.exitPictureInPicture();
          return;
        }
        AdUiController.this.pipController.enterPictureInPicture();
      }
    };
    // The overlay starts gone and fills the container, since -1 is match parent for both width and
    // height.
    Context context = adContainer.getContext();
    DalbeTroView view = new DalbeTroView(context);
    view.setVisibility(8);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
    adContainer.addView(view, params);
    view.setListener(controlsListener);
    this.adView = view;
    this.controlsAutoHide = controlsAutoHide;
    // Registering here makes onAutoHide and onAutoHideCancelled fire for this controller.
    controlsAutoHide.listeners.add(this);
  }

  @Override
  public final void onAdPlay(IndexedTextResult event) {
    // The overlay shows the ad as playing on play, and as paused in onAdPause.
    this.controlsView.setVisibility(8);
    this.adView.setAdPlaying(true);
  }

  @Override
  public final void onAdMeta(DetailedConfigResult event) {
    DalbeTroView view = this.adView;
    VastAdvertisingConfig config = this.adConfig;
    // The skip offset comes from the event's getId and goes to both the view and its skip button;
    // the countdown text, skip label and skip prompt come from the ad config.
    int skipOffset = event.getId();
    view.setCountdownText(config.getCountdownText());
    view.skipOffset = skipOffset;
    view.skipButton.setSkipOffset(skipOffset);
    view.skipButton.setSkipLabel(config.getSkipLabel());
    view.skipButton.setSkipPrompt(config.getSkipPrompt());
  }

  @Override
  public final void onAdTime(RangeDetailResult event) {
    DalbeTroView view = this.adView;
    // getHigh is the current position and getLow the duration, both in seconds.
    double position = event.getHigh();
    double duration = event.getLow();
    // Remaining seconds of the current ad
    int remaining = (int) Math.round(duration - position);
    // The pod label and countdown text together form the format pattern that receives remaining;
    // e.g. duration 30.4 and position 10.0 round to 20.
    String text = String.format(view.adLabel + view.countdownText, remaining);
    view.countdownView.setText(text);
    view.skipButton.updateProgress(position, duration);
    // The bar works in milliseconds: position 10.0 of 30.4 becomes progress 10000 with max 30400.
    int progress = Math.abs((int) (position * 1000.0));
    view.progressBar.setMax(Math.abs((int) (duration * 1000.0)));
    view.progressBar.setProgress(progress);
  }

  /**
   * Clears the pause/resume flag that onAutoHide sets; the overlay controls' visibility is left as
   * it is.
   */
  @Override
  public final void onAutoHideCancelled() {
    this.adView.showPauseResumeButton = false;
    // Throws if controlsAutoHide, a public field, has been set to null.
    Objects.requireNonNull(this.controlsAutoHide);
  }

  @Override
  public final void onAutoHide() {
    // Hides the overlay controls and sets the flag for the pause/resume button.
    DalbeTroView view = this.adView;
    view.showPauseResumeButton = true;
    Objects.requireNonNull(this.controlsAutoHide);
    view.setControlsVisible(false);
  }

  @Override
  public final void onFullscreen(FullscreenResult event) {
    // The reported flag is stored and also passed to setFullscreenState.
    boolean isFullscreen = this.fullscreen = event.getFlag();
    this.adView.setFullscreenState(isFullscreen);
  }

  @Override
  public final void onAdPause(TextIntResult textIntResult) {
    this.adView.setAdPlaying(false);
  }

  @Override
  public final void onControls(ControlsResult event) {
    this.adView.setControlsVisible(event.getValue());
    this.adView.setVisibility(event.getValue() && this.controlsView.getVisibility() == 8 ? 0 : 8);
  }
}
