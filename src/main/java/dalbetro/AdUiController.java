package dalbetro;

import listeners.AdImpressionListener;
import listeners.AdPlayListener;
import listeners.AdMetaListener;
import listeners.AdTimeListener;
import listeners.FullscreenListener;
import listeners.AdPauseListener;
import listeners.ControlsListener;

import controller.PlayerController;

import app.webplayer.CuePointListener;
import app.webplayer.JsEventEmitter;
import app.webplayer.WebPlayerController;
import app.webplayer.WebPlayerScripts;

import app.dispatch.AdEventSource;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.EventBusHandle;
import app.dispatch.EventDispatcher;

import app.result.BooleanResultAlt;
import app.result.ConfigDetailsResult;
import app.result.DetailedConfigResult;
import app.result.FlagResultAlt;
import app.result.IndexedResult;
import app.result.IndexedResultB;
import app.result.IndexedTextResult;
import app.result.RangeDetailResult;
import app.result.TextIntResult;

import app.adview.DalbeTroView;

import player.bridge.AdClickHandler;
import player.controls.AutoHideController;
import player.events.AdEvent2;
import player.events.ControlsEvent;
import player.events.FullscreenEvent;
import player.pip.PipController;
import player.state.ControllerHost;

import captions.CaptionConfigEntry;

import player.handle.PlayerHandle;

import player.script.ScriptRunner;

import listeners.PlayerAwareListener;
import listeners.PlayerLifecycleListener;

import android.content.Context;
import android.widget.FrameLayout;

import com.jwplayer.ui.views.ControlsContainerView;

import java.util.Objects;

/**
 * Swaps the regular controls for an ad overlay during ad breaks, driven by ad bus, player and
 * controls events.
 */
public final class AdUiController implements

  AutoHideController.AutoHideListener,
  AdImpressionListener,
  PlayerAwareListener,
  PlayerLifecycleListener,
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
  public final DalbeTroView adView;
  public final FrameLayout adContainer;
  private final CuePointListener cuePointListener;
  private final CaptionConfigEntry player;
  private final ControllerHost configHolder;
  private final PipController playbackControl;
  private final PlayerHandle adPlayerHolder;
  private final AdClickHandler skipHandler;
  public AutoHideController adBreakManager;

  private boolean fullscreen;

  @Override
  public final void onAdImpression(ConfigDetailsResult playerLike) {
    DalbeTroView view = this.adView;
    String title = playerLike.getTitle();
    // The learn-more link is shown (VISIBLE) only for a non-empty title, otherwise GONE.
    view.learnMoreView.setVisibility(title != null && !title.isEmpty() ? 0 : 8);
    DalbeTroView labelView = this.adView;
    String podMessage = this.player.getPodMessage();
    // The pod length comes from getWidth and the current position from getHeight.
    int podLength = playerLike.getWidth();
    int podIndex = playerLike.getHeight();
    // A pod label is set only for pods of more than one ad. With index 2 of 3, "Ad
    // __AD_POD_CURRENT__ of __AD_POD_LENGTH__" becomes "Ad 2 of 3". A null or empty message falls
    // back to the string resource.
    if (podLength > 1) {
      labelView.adLabel = podMessage != null && !podMessage.equals("")
          ? podMessage.replace("__AD_POD_CURRENT__", Integer.toString(podIndex))
              .replace("__AD_POD_LENGTH__", Integer.toString(podLength))
          : labelView.getContext().getString(2131886231, podIndex, podLength);
      return;
    }
    // A single ad clears the label, so the countdown shows without a prefix.
    labelView.adLabel = "";
  }

  @Override
  public final void onAdBreakEnd(IndexedResult i) {
    // Listeners are unbound before the overlay is hidden and the regular controls come back.
    this.adView.clearListeners();
    this.adView.setVisibility(8);
    this.controlsView.setVisibility(0);
  }

  @Override
  public final void onAdBreakStart(IndexedResultB d) {
    this.controlsView.setVisibility(8);
    // The overlay is shown only when the playlist item's controls are enabled; the skip button
    // stays hidden until ad meta arrives.
    boolean enabled = ((PlayerController) this.configHolder).getPlaylistItem().isDisplayDescription();
    byte visibility;
    if (enabled) {
      visibility = 0;
    } else {
      visibility = 8;
    }

    this.adView.setVisibility(visibility);
    this.adView.skipButton.setVisibility(8);
    this.adView.countdownView.setText(2131886232);
    this.adView.bindListeners();
  }

  public AdUiController(final CaptionConfigEntry player,
    final FrameLayout adContainer,
    final ControlsContainerView controlsView,
    final CuePointListener cuePointListener,
    final AdEventSource adEventBus,
    final EventBusHandle playerEvents,
    final ControlsEventDispatcher controlEvents,
    final ControllerHost configHolder,
    final PipController playbackControl,
    final PlayerHandle adPlayerHolder,
    final AdClickHandler skipHandler,
    final AutoHideController adBreakManager
  ) {
    super();
    this.adContainer = adContainer;
    this.controlsView = controlsView;
    this.adEventBus = adEventBus;
    this.playerEvents = playerEvents;
    this.controlEvents = controlEvents;
    this.cuePointListener = cuePointListener;
    this.fullscreen = false;
    this.player = player;
    this.configHolder = configHolder;
    this.playbackControl = playbackControl;
    this.adPlayerHolder = adPlayerHolder;
    this.skipHandler = skipHandler;
    adEventBus.addListener(AdEvent2.AD_IMPRESSION, this);
    adEventBus.addListener(AdEvent2.AD_BREAK_START, this);
    adEventBus.addListener(AdEvent2.AD_BREAK_END, this);
    adEventBus.addListener(AdEvent2.AD_PLAY, this);
    adEventBus.addListener(AdEvent2.AD_PAUSE, this);
    adEventBus.addListener(AdEvent2.AD_TIME, this);
    adEventBus.addListener(AdEvent2.AD_META, this);
    final FullscreenEvent fullscreenEvent = FullscreenEvent.FULLSCREEN;
    ((EventDispatcher) playerEvents).addListener(fullscreenEvent, this);
    controlEvents.addListener(ControlsEvent.CONTROLS, this);
    DalbeTroListener controlsListener = new DalbeTroListener() {
      @Override
      public final void toggleFullscreen() {
        // Requests the opposite of the last reported state; the fullscreen field itself changes
        // only in onFullscreen.
        CuePointListener listener = AdUiController.this.cuePointListener;
        boolean enterFullscreen;
        if (!AdUiController.this.fullscreen) {
          enterFullscreen = true;
        } else {
          enterFullscreen = false;
        }

        WebPlayerController controller = (WebPlayerController) listener;
        controller.sessionHolder.setFullscreen(enterFullscreen);
        ((WebPlayerScripts) ((JsEventEmitter) controller.castModule).getCallback())
            .setProperty("fullscreen", enterFullscreen);
      }

      @Override
      public final boolean isPlayingAd() {
        // Reports whether picture-in-picture is supported, not whether an ad is playing.
        return ((PipController) AdUiController.this.playbackControl).isPipSupported();
      }

      @Override
      public final void pauseAd() {
        ((ScriptRunner) AdUiController.this.adPlayerHolder.bridge)
            .runScript("playerInstance.pauseAd(true);", true, true);
      }

      @Override
      public final void resumeAd() {
        ((ScriptRunner) AdUiController.this.adPlayerHolder.bridge)
            .runScript("playerInstance.pauseAd(false);", true, true);
      }

      @Override
      public final void skipAd() {
        ((ScriptRunner) AdUiController.this.adPlayerHolder.bridge)
            .runScript("playerInstance.skipAd();", true, true);
      }

      @Override
      public final void dismissAd() {
        AdUiController.this.skipHandler.openClickThrough();
      }

      @Override
      public final void togglePlayback() {
        // Toggles picture-in-picture rather than ad playback.
        if (((PipController) AdUiController.this.playbackControl).isInPip()) {
          ((PipController) AdUiController.this.playbackControl).exitPictureInPicture();
          return;
        }
        ((PipController) AdUiController.this.playbackControl).enterPictureInPicture();
      }
    };
    Context context = adContainer.getContext();
    DalbeTroView view = new DalbeTroView(context);
    // The overlay starts hidden and fills the container (MATCH_PARENT both ways).
    view.setVisibility(8);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
    adContainer.addView(view, params);
    view.setListener(controlsListener);
    this.adView = view;
    this.adBreakManager = adBreakManager;
    // Registers for auto-hide and cancel callbacks.
    adBreakManager.listeners.add(this);
  }

  @Override
  public final void onAdPlay(IndexedTextResult event) {
    // The overlay is set muted on play and unmuted in onAdPause.
    this.controlsView.setVisibility(8);
    this.adView.setMuted(true);
  }

  @Override
  public final void onAdMeta(DetailedConfigResult event) {
    DalbeTroView view = this.adView;
    CaptionConfigEntry config = this.player;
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
    // Position comes from getHigh and duration from getLow.
    double position = event.getHigh();
    double duration = event.getLow();
    // Remaining seconds of the current ad
    int remaining = (int) Math.round(duration - position);
    // countdownText must hold one integer placeholder, which consumes remaining.
    String text = String.format(view.adLabel + view.countdownText, remaining);
    view.countdownView.setText(text);
    view.skipButton.updateProgress(position, duration);
    // The bar works in milliseconds: 12.4 s of 30 s gives 12400 of 30000. abs keeps both values
    // non-negative.
    int progress = Math.abs((int) (position * 1000.0));
    view.progressBar.setMax(Math.abs((int) (duration * 1000.0)));
    view.progressBar.setProgress(progress);
  }

  @Override
  public final void onAutoHideCancelled() {
    this.adView.showMuteButton = false;
    // Throws if adBreakManager, a public field, has been set to null.
    Objects.requireNonNull(this.adBreakManager);
  }

  @Override
  public final void onAutoHide() {
    DalbeTroView view = this.adView;
    view.showMuteButton = true;
    Objects.requireNonNull(this.adBreakManager);
    view.setControlsVisible(false);
  }

  @Override
  public final void onFlagResultAlt(FlagResultAlt event) {
    // The reported flag is stored and also passed to setPlaying.
    boolean isFullscreen = this.fullscreen = event.getFlag();
    this.adView.setPlaying(isFullscreen);
  }

  @Override
  public final void onAdPause(TextIntResult textIntResult) {
    this.adView.setMuted(false);
  }

  @Override
  public final void onControls(BooleanResultAlt event) {
    this.adView.setControlsVisible(event.getValue());
    // The overlay is visible only when controls are requested and the regular controls are GONE.
    this.adView.setVisibility(event.getValue() && this.controlsView.getVisibility() == 8 ? 0 : 8);
  }
}
