package player.bridge;

import app.media.MediaEventListener;

import dalbetro.AdUiController;

import app.dispatch.AdEventSource;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;
import app.provider.PlayerProvider;
import app.webplayer.CuePointListener;

import captions.CaptionConfig;
import captions.CaptionConfigEntry;

import com.jwplayer.ui.views.ControlsContainerView;

import app.media.MediaEvent;

import player.controls.AutoHideController;
import player.events.AdEvent2;
import player.events.ControlsEvent;
import player.events.FullscreenEvent;
import player.events.SetupEvent;
import player.handle.PlayerHandle;
import player.pip.PipController;

import app.player3.PlayerSession;

public final class ControlsBinder implements MediaEventListener {
    private final ControlsContainerView controlsView;
    private final CuePointListener viewModel;
    private final PlayerProvider adConfig;
    private AdUiController activeAdView = null;
    private final AdEventSource adSource;
    private final SubtitleEventDispatcher adState;
    private final ControlsEventDispatcher adSchedule;
    private final PipController eventBus;
    private final PlayerHandle playerHolder;
    private final AdClickHandler adClickHandler;
    private final AutoHideController adSettings;

    @Override
    public final void onMediaEvent(MediaEvent mediaEvent) {
        if (this.activeAdView != null) {
            AdUiController adUiController = this.activeAdView;
            adUiController.adView.clearListeners();
            adUiController.adView.setVisibility(8);
            adUiController.controlsView.setVisibility(0);
            adUiController.adContainer.removeView(adUiController.adView);
            adUiController.adEventBus.removeListener(AdEvent2.AD_IMPRESSION, adUiController);
            adUiController.adEventBus.removeListener(AdEvent2.AD_BREAK_START, adUiController);
            adUiController.adEventBus.removeListener(AdEvent2.AD_BREAK_END, adUiController);
            adUiController.adEventBus.removeListener(AdEvent2.AD_PLAY, adUiController);
            adUiController.adEventBus.removeListener(AdEvent2.AD_PAUSE, adUiController);
            adUiController.adEventBus.removeListener(AdEvent2.AD_TIME, adUiController);
            adUiController.adEventBus.removeListener(AdEvent2.AD_META, adUiController);
            ((EventDispatcher) adUiController.playerEvents).removeListener(FullscreenEvent.FULLSCREEN, adUiController);
            adUiController.controlEvents.removeListener(ControlsEvent.CONTROLS, adUiController);
            adUiController.adBreakManager.listeners.remove(adUiController);
            adUiController.adBreakManager = null;
            this.activeAdView = null;
        }
        CaptionConfig captionConfig = mediaEvent.config.advertisingSettings;
        if (captionConfig instanceof CaptionConfigEntry) {
            this.activeAdView = new AdUiController((CaptionConfigEntry) captionConfig, this.adConfig, this.controlsView, this.viewModel, this.adSource, this.adState, this.adSchedule, this.adConfig.getPlayer(), this.eventBus, this.playerHolder, this.adClickHandler, this.adSettings);
        }
    }

    public ControlsBinder(PlayerProvider playerProvider, CuePointListener adSourceConfig, ControlsContainerView controlsContainerView, AdEventSource adEventSource, AdEventSource adEventSource2, SubtitleEventDispatcher subtitleEventDispatcher, ControlsEventDispatcher adScheduleDispatcher, PlaybackEventDispatcher playbackEventDispatcher, PipController pipController, PlayerSession playerSession, PlayerHandle playerHandle, AdClickHandler adClickHandler, AutoHideController autoHideController) {
        this.adConfig = playerProvider;
        this.viewModel = adSourceConfig;
        this.controlsView = controlsContainerView;
        this.adSource = adEventSource;
        this.adState = subtitleEventDispatcher;
        this.adSchedule = adScheduleDispatcher;
        this.eventBus = pipController;
        this.playerHolder = playerHandle;
        this.adClickHandler = adClickHandler;
        playbackEventDispatcher.addListener(SetupEvent.SETUP, this);
        this.adSettings = autoHideController;
    }
}
