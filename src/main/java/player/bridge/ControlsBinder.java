/*
 * Rebuilds the ad overlay controller each time player setup runs. The constructor subscribes to
 * setup events. On each event, onMediaEvent first detaches any previous AdUiController from its
 * views, the ad event bus, fullscreen and controls events, and auto-hide. It then creates a new
 * controller only when the setup's advertising settings are a VAST config. The stored fields are
 * the collaborators handed to each new AdUiController, and activeAdView is the single instance
 * owned at any time.
 */
package player.bridge;

import android.view.View;

import app.media.MediaEventListener;

import dalbetro.AdUiController;

import app.dispatch.AdEventSource;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.provider.PlayerProvider;
import app.webplayer.CuePointListener;

import captions.AdvertisingConfig;
import captions.VastAdvertisingConfig;

import com.jwplayer.ui.views.ControlsContainerView;

import app.media.MediaEvent;

import player.controls.AutoHideController;
import player.events.AdvertisingEvent;
import player.events.ControlsEvent;
import player.events.FullscreenEvent;
import player.events.SetupEvent;
import player.handle.PlayerHandle;
import player.pip.PipController;

import app.player3.PlayerSession;

public final class ControlsBinder implements MediaEventListener {
    private final ControlsContainerView controlsView;
    private final CuePointListener webPlayer;
    private final PlayerProvider playerView;
    /**
     * Stays null until a setup with VAST advertising arrives, and is reset to null after teardown,
     * so a non-VAST setup leaves no overlay behind.
     */
    private AdUiController activeAdView = null;
    private final AdEventSource adSource;
    private final FullscreenEventDispatcher fullscreenEvents;
    private final ControlsEventDispatcher controlsEvents;
    private final PipController pipController;
    private final PlayerHandle playerHandle;
    private final AdClickHandler adClickHandler;
    private final AutoHideController autoHide;

    @Override
    public final void onMediaEvent(MediaEvent mediaEvent) {
        // Teardown has to run before a new controller is built; otherwise the old controller would
        // stay subscribed and keep receiving events alongside the new one.
        if (this.activeAdView != null) {
            AdUiController adUiController = this.activeAdView;
            adUiController.adView.clearListeners();
            // Hides the ad view and shows the regular controls again, so the previous session's
            // overlay does not stay on screen.
            adUiController.adView.setVisibility(View.GONE);
            adUiController.controlsView.setVisibility(View.VISIBLE);
            adUiController.adContainer.removeView(adUiController.adView);
            // Listeners are removed one event type at a time, so any ad event type left out here
            // would keep reaching the discarded controller.
            adUiController.adEventBus.removeListener(AdvertisingEvent.AD_IMPRESSION, adUiController);
            adUiController.adEventBus.removeListener(AdvertisingEvent.AD_BREAK_START, adUiController);
            adUiController.adEventBus.removeListener(AdvertisingEvent.AD_BREAK_END, adUiController);
            adUiController.adEventBus.removeListener(AdvertisingEvent.AD_PLAY, adUiController);
            adUiController.adEventBus.removeListener(AdvertisingEvent.AD_PAUSE, adUiController);
            adUiController.adEventBus.removeListener(AdvertisingEvent.AD_TIME, adUiController);
            adUiController.adEventBus.removeListener(AdvertisingEvent.AD_META, adUiController);
            ((EventDispatcher) adUiController.playerEvents).removeListener(FullscreenEvent.FULLSCREEN, adUiController);
            adUiController.controlEvents.removeListener(ControlsEvent.CONTROLS, adUiController);
            // Removing the controller from the auto-hide listener list and nulling its reference
            // stops the auto-hide controller from holding the discarded instance.
            adUiController.controlsAutoHide.listeners.remove(adUiController);
            adUiController.controlsAutoHide = null;
            this.activeAdView = null;
        }
        AdvertisingConfig captionConfig = mediaEvent.config.advertisingSettings;
        // Any other advertising config type, or a null setting, creates no controller because
        // instanceof is false for null, and activeAdView stays null.
        if (captionConfig instanceof VastAdvertisingConfig) {
            // The player provider is passed twice: once as itself and once through getPlayer().
            this.activeAdView = new AdUiController((VastAdvertisingConfig) captionConfig, this.playerView, this.controlsView, this.webPlayer, this.adSource, this.fullscreenEvents, this.controlsEvents, this.playerView.getPlayer(), this.pipController, this.playerHandle, this.adClickHandler, this.autoHide);
        }
    }

    public ControlsBinder(PlayerProvider playerProvider, CuePointListener webPlayer, ControlsContainerView controlsContainerView, AdEventSource adEventSource, AdEventSource adEventSource2, FullscreenEventDispatcher fullscreenEvents, ControlsEventDispatcher controlsEvents, SetupEventDispatcher playbackEventDispatcher, PipController pipController, PlayerSession playerSession, PlayerHandle playerHandle, AdClickHandler adClickHandler, AutoHideController autoHideController) {
        this.playerView = playerProvider;
        this.webPlayer = webPlayer;
        this.controlsView = controlsContainerView;
        this.adSource = adEventSource;
        this.fullscreenEvents = fullscreenEvents;
        this.controlsEvents = controlsEvents;
        this.pipController = pipController;
        this.playerHandle = playerHandle;
        this.adClickHandler = adClickHandler;
        // SETUP events are the only trigger for onMediaEvent.
        playbackEventDispatcher.addListener(SetupEvent.SETUP, this);
        this.autoHide = autoHideController;
    }
}
