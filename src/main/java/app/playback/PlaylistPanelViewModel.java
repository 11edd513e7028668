/*
 * Runs an up-next panel that lists either the configured playlist or a related feed and, when an
 * item completes, may count down and play the next one. playerReady marks whether the related feed
 * has arrived, and it decides whether advancing goes through the queue controller or plays from
 * displayedItems. onComplete reads the next-up config's onCompleteAction to choose between an
 * immediate advance, a countdown driven by countdownTicker on the main Handler, or opening the
 * overlay. setEnabled pauses playback while the panel is up. activate must run before events
 * arrive, and deactivate before release.
 */
package app.playback;

import listeners.CompleteListener;
import listeners.PlaylistLoadedListener;
import listeners.ViewableListener;
import listeners.FullscreenListener;
import listeners.PlaylistItemListener;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;

import app.events.RelatedFeedEvent;
import app.events.RelatedItemEvent;

import app.analytics.NextUpLabels;
import app.ads.AutoplaySuspension;
import app.media.MediaSource;

import app.related.RelatedAnalytics;
import app.related.RelatedFeedController;

import app.result.EmptyResult;
import app.result.FlagOnlyResult;
import app.result.FullscreenResult;
import app.result.IndexedProviderResult;
import app.result.ItemListResult;

import app.playlist.PlaylistItem;
import app.serialization.AdBreakParser;
import app.serialization.PlaylistItemMapper;

import app.ui.PlaylistVisibility;

import app.webplayer.JsEventEmitter;
import app.webplayer.PlayerStateListener;
import app.webplayer.WebPlayerController;
import app.webplayer.WebPlayerScripts;

import player.bridge.PlayerController;
import player.bridge.PlayerEventListener;
import player.config.NextUpConfig;
import player.config.PlayerConfig;
import player.events.FullscreenEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.ViewableEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Up-next panel driven by the playlist and the related feed. On completion it may count down and
 * then advance, pausing playback while the panel is enabled.
 */
public final class PlaylistPanelViewModel extends BaseMenuPlugin implements RelatedFeedController.PlaylistListener, CompleteListener, PlaylistLoadedListener, ViewableListener, FullscreenListener, PlaylistItemListener {
    /**
     * Public; the panel reads its mediaItem, listeners, analytics and feed fields directly. It is
     * null after release.
     */
    public RelatedFeedController feedModel;
    private PlaybackEventDispatcher completionEvents;
    private PlaylistEventDispatcher playlistEvents;
    private VisibilityEventDispatcher viewabilityEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private MediaSource queueController;
    private WebPlayerController playerModel;
    private PlayerStateListener playerConfig;
    private NextUpLabels configProvider;
    private AutoplaySuspension autoplayPolicy;

    /**
     * Final, so release leaves it set; it is cast to PlayerController for pause, play and
     * loadAndPlay.
     */
    private final PlayerEventListener playbackController;

    /**
     * Bound to the main Looper, so countdown ticks run on the main thread, where LiveData.setValue
     * may be called.
     */
    private Handler mainHandler;
    /**
     * Last flag from the VIEWABLE event; it is passed to the feed click and shown reports.
     */
    private boolean autoplayEnabled = false;
    private List visibilityViews;
    /**
     * Player state saved when the panel is enabled; 3 makes a later setEnabled(false) resume
     * playback.
     */
    private int playerState;
    private MutableLiveData currentIndex = new MutableLiveData();
    /**
     * Timer value the countdown starts from, set by onComplete and refreshed by onPlaylist;
     * exposed through getStartingCountdown.
     */
    private int startingCountdown = 0;
    /**
     * Seconds left in the countdown; the ticker decrements it, and playOverlayItem and showOverlay
     * pass it on.
     */
    private int countdownSeconds = 0;
    private String countdownLabelFormat;
    private String idleLabel;
    private MutableLiveData upNextItems = new MutableLiveData();
    private MutableLiveData displayedItems = new MutableLiveData();
    private MutableLiveData playerReady = new MutableLiveData();
    private MutableLiveData viewable = new MutableLiveData();
    private MutableLiveData autoAdvanceActive = new MutableLiveData();
    private MutableLiveData overlayText = new MutableLiveData();
    private MutableLiveData overlayTitle = new MutableLiveData();
    /**
     * Tri-state: null until onComplete reaches a next-up config, then set from the action; a null
     * value makes setEnabled follow the enabled flag alone.
     */
    private Boolean autoAdvance = null;
    /**
     * Replaced with a new empty list on each activate and passed by reference to the feed click
     * and shown reports.
     */
    private List shownItems = new ArrayList();

    // Counts down once per second, then advances to the next item
    private Runnable countdownTicker = new Runnable() {
        @Override
        public final void run() {
            // Example with a timer of 3: successive runs show 3, 2 and 1 one second apart, and the
            // fourth run finds 0 and advances.
            if (PlaylistPanelViewModel.this.countdownSeconds > 0) {
                PlaylistPanelViewModel.this.updateCountdownText();
                PlaylistPanelViewModel.this.countdownSeconds = PlaylistPanelViewModel.this.countdownSeconds - 1;
                PlaylistPanelViewModel.this.mainHandler.postDelayed(this, 1000L);
                return;
            }
            Integer autoPlayTimer = PlaylistPanelViewModel.this.feedModel.mediaItem
                    .getAutoPlayTimer();
            // A null timer maps to 0, which tags the analytics event as "nextup".
            int timer = autoPlayTimer != null ? autoPlayTimer : 0;
            PlaylistPanelViewModel.this.sendAutoAdvanceEvent(timer);
            // Index 0 of the queue or of displayedItems, depending on playerReady.
            PlaylistPanelViewModel.this.advanceToIndex(0);
            // Removes any pending tick and restores the idle label after advancing.
            PlaylistPanelViewModel.this.cancelAutoAdvance();
        }
    };

    public PlaylistPanelViewModel(NextUpLabels configProvider, AutoplaySuspension autoplayPolicy, ControlsEventDispatcher eventBus,
                            PlaylistEventDispatcher playlistEvents, VisibilityEventDispatcher viewabilityEvents,
                            PlaybackEventDispatcher completionEvents, FullscreenEventDispatcher fullscreenEvents,
                            WebPlayerController playerModel, MediaSource queueController,
                            PlayerStateListener playerConfig, List visibilityViews,
                            RelatedFeedController feedModel, PlayerEventListener playbackController) {
        super(eventBus);
        this.configProvider = configProvider;
        this.autoplayPolicy = autoplayPolicy;
        this.playlistEvents = playlistEvents;
        this.viewabilityEvents = viewabilityEvents;
        this.completionEvents = completionEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.playerModel = playerModel;
        this.queueController = queueController;
        this.playerConfig = playerConfig;
        this.visibilityViews = visibilityViews;
        this.feedModel = feedModel;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.playbackController = playbackController;
    }

    private void playOverlayItem(int index) {
        // The index must be within displayedItems. countdownSeconds is 0 when reached from the
        // ticker's final run and is the remaining seconds when a user picks mid-countdown.
        PlaylistItem item = (PlaylistItem) ((List) this.displayedItems.getValue()).get(index);
        // The click is reported with the current viewability and the shared shownItems list before
        // the item is loaded.
        this.feedModel.reportFeedClick("overlay", 0, this.shownItems, item, this.autoplayEnabled);
        this.feedModel.reportOpenState(false, "play");
        int timer = this.countdownSeconds;
        ((PlayerController) this.playbackController).loadAndPlay(item, index, timer);
    }

    @Override
    public final void onComplete(EmptyResult result) {
        boolean autoplay;
        // Requires activate to have run. playerReady must be non-null and upNextItems non-null, or
        // unboxing or size() throws.
        if ((Boolean) this.playerReady.getValue()
                && ((List) this.upNextItems.getValue()).size() > 0) {
            // Set to 0 before the config check, so currentIndex is 0 even when the method returns
            // early for a missing config.
            this.currentIndex.setValue(0);
            NextUpConfig nextConfig = this.feedModel.mediaItem;
            if (nextConfig == null) {
                return;
            }

            // A null action counts as "none".
            String action = nextConfig.onCompleteAction;
            if (action == null) {
                action = "none";
            }

            // The resulting flags are: "autoplay" gives autoplay=true and autoAdvance=true; "none"
            // gives true/false; "show" gives false/true; any other value gives false/false.
            if (action.equals("autoplay")) {
                autoplay = true;
            } else {
                autoplay = action.equals("none");
            }

            this.autoAdvance = action.equals("autoplay") || action.equals("show");
            if (autoplay && !this.autoplayPolicy.isSuspended()) {
                // Clearing pending callbacks first stops a second completion from running two
                // tickers. Calling run() directly makes the first tick immediate.
                if (nextConfig.getAutoPlayTimer() > 0) {
                    // Example: a timer of 5 sets both counters to 5 and shows the formatted label
                    // at once, before the first tick.
                    this.startingCountdown = nextConfig.getAutoPlayTimer();
                    this.countdownSeconds = this.startingCountdown;
                    this.autoAdvanceActive.setValue(Boolean.TRUE);
                    this.updateCountdownText();
                    this.mainHandler.removeCallbacks(this.countdownTicker);
                    this.countdownTicker.run();
                } else {
                    // With a zero or negative timer, autoAdvance is forced off and the next item
                    // starts at once.
                    this.autoAdvance = false;
                    this.sendAutoAdvanceEvent(nextConfig.getAutoPlayTimer());
                    this.advanceToIndex(0);
                }
            }

            // autoAdvance is true here for "show", and for "autoplay" with a positive timer, so
            // the overlay opens alongside any countdown that has started.
            if (this.autoAdvance) {
                this.showOverlay("complete", "complete");
                return;
            }

            // Reached only when autoAdvance is false, so the panel is enabled just when autoplay
            // is suppressed.
            this.setEnabled(this.autoAdvance || this.autoplayPolicy.isSuspended());
        } else if (!(Boolean) this.playerReady.getValue() && ((List) this.upNextItems.getValue()).size() > 1) {
            // Before the feed is ready, autoplay is allowed only when a later item exists. With 3
            // items, index 2 disallows and index 0 allows.
            boolean hasNext = (Integer) this.currentIndex.getValue()
                    != ((List) this.upNextItems.getValue()).size() - 1;
            this.autoplayPolicy.setSuspended(!hasNext);
        }
    }

    @Override
    public final void activate(PlayerConfig config) {
        super.activate(config);
        // The labels are read once per activation; later changes in configProvider apply only from
        // the next activate.
        this.idleLabel = this.configProvider.getIdleLabel();
        this.countdownLabelFormat = this.configProvider.getCountdownFormat();
        // setEnabled(false) resumes playback only when the saved state is 3. Seeding 1 keeps an
        // early disable from calling play.
        this.playerState = 1;
        this.playerReady.setValue(false);
        this.autoAdvanceActive.setValue(false);
        // The panel adds itself to the feed's listener list directly, so the feed callbacks reach
        // it; deactivate removes the same entry.
        this.feedModel.listeners.add(this);
        this.completionEvents.addListener(PlaybackEvent.COMPLETE, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        this.viewabilityEvents.addListener(ViewableEvent.VIEWABLE, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);

        List playlistItems = config.playlist;
        // -1 marks no playlist; a missing startIndex means item 0.
        int initialIndex = -1;
        if (playlistItems != null && playlistItems.size() > 0) {
            this.upNextItems.setValue(playlistItems);
            Integer startIndex = config.startIndex;
            initialIndex = startIndex != null ? startIndex : 0;
        } else {
            // A null list makes setEnabled always disable and hide the views.
            this.upNextItems.setValue(null);
        }
        this.currentIndex.setValue(initialIndex);

        // Each activation starts its feed reports with an empty list.
        this.shownItems = new ArrayList();
        this.overlayTitle.setValue("");
    }

    @Override
    public final void setEnabled(Boolean enabled) {
        if (this.upNextItems.getValue() != null) {
            // A null argument counts as false.
            boolean on = enabled != null ? enabled : false;
            super.setEnabled(on);
            // Views are shown only when enabled and autoAdvance is not true; a null autoAdvance
            // follows the enabled flag.
            boolean showUpNext = this.autoAdvance != null ? !this.autoAdvance && on : on;
            PlaylistVisibility.update(this.visibilityViews, showUpNext);
            if (on) {
                // The state is captured before pausing so a later disable can decide whether to
                // resume.
                this.playerState = ((PlayerStateListener) this.playerConfig).state;
                ((PlayerController) this.playbackController).pause();
            } else if (this.playerState == 3) {
                ((PlayerController) this.playbackController).play();
            }
        } else {
            super.setEnabled(false);
            PlaylistVisibility.update(this.visibilityViews, false);
        }
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        // Mirrors the add in activate; without it the feed would keep calling a detached panel.
        this.feedModel.listeners.remove(this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        this.viewabilityEvents.removeListener(ViewableEvent.VIEWABLE, this);
        this.completionEvents.removeListener(PlaybackEvent.COMPLETE, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        // A pending countdown must not advance playback once the panel is detached.
        this.mainHandler.removeCallbacks(this.countdownTicker);
        // The list is cleared in place without setValue, so observers are not notified. It is the
        // same object taken from the feed event.
        if (this.displayedItems.getValue() != null) {
            ((List) this.displayedItems.getValue()).clear();
        }
    }

    @Override
    public final void release() {
        // super.release runs deactivate, which cancels any pending countdown before feedModel,
        // which the ticker and cancelAutoAdvance read, is dropped.
        super.release();
        this.playlistEvents = null;
        this.viewabilityEvents = null;
        this.completionEvents = null;
        this.fullscreenEvents = null;
        this.playerModel = null;
        this.feedModel = null;
        this.queueController = null;
        this.playerConfig = null;
        this.configProvider = null;
        this.autoplayPolicy = null;
    }

    @Override
    public final void onPlaylist(RelatedFeedEvent event) {
        // items may be null; then displayedItems and currentIndex keep their values, but the feed
        // is still marked ready.
        List items = event.items;
        // The feed is now ready, so advanceToIndex and selectItem play from displayedItems.
        this.playerReady.setValue(true);
        if (items != null) {
            this.displayedItems.setValue(items);
            this.currentIndex.setValue(0);
        }

        NextUpConfig nextConfig = this.feedModel.mediaItem;
        if (nextConfig != null) {
            // Refreshed here so getStartingCountdown reflects the feed's timer before any
            // completion.
            this.startingCountdown = nextConfig.getAutoPlayTimer();
        }
    }

    @Override
    public final void onPlaylistLoaded(ItemListResult result) {
        // A new playlist marks the feed not ready until onPlaylist runs again.
        this.playerReady.setValue(false);
        this.overlayTitle.setValue("");
        // Replaces the up-next list; a null list from the result makes setEnabled disable and hide
        // the views.
        this.upNextItems.setValue(result.getItems());
    }

    @Override
    public final void onViewable(FlagOnlyResult result) {
        this.autoplayEnabled = result.isFlag();
    }

    @Override
    public final void onItem(RelatedItemEvent event) {
        // The overlay title shows the related item's title; activate and onPlaylistLoaded reset it
        // to "".
        this.overlayTitle.setValue(event.item.title);
    }

    @Override
    public final void onFullscreen(FullscreenResult result) {
        // Stores the fullscreen flag unchanged for observers.
        this.viewable.setValue(result.getFlag());
    }

    @Override
    public final void onPlaylistItem(IndexedProviderResult result) {
        // The index comes from the playlist event, and the hasNext check in a later completion
        // compares against it.
        this.currentIndex.setValue(result.getIndex());
        // A new item disables the panel (possibly resuming playback), restores the idle label and
        // stops any countdown.
        this.setEnabled(false);
        this.overlayText.setValue(this.idleLabel);
        this.cancelAutoAdvance();
    }

    @Override
    public final void onFeed(RelatedFeedEvent event) {
        // Only stores the feed items; unlike onPlaylist, it leaves playerReady and currentIndex
        // unchanged.
        this.displayedItems.setValue(event.items);
    }

    private void updateCountdownText() {
        String text = this.countdownLabelFormat;
        // When seconds reach 0, the raw format string is shown unformatted. A format such as "%d
        // s" with 3 gives "3 s".
        if (this.countdownSeconds > 0) {
            text = String.format(text, Integer.valueOf(this.countdownSeconds));
        }
        this.overlayText.setValue(text);
    }

    public final void cancelAutoAdvance() {
        // removeCallbacks does nothing when no tick is pending, so this may be called with or
        // without an active countdown.
        this.autoAdvanceActive.setValue(false);
        this.mainHandler.removeCallbacks(this.countdownTicker);
        // The idle label is restored only when a next-up config exists.
        if (this.feedModel.mediaItem != null) {
            this.overlayText.setValue(this.idleLabel);
        }
    }

    public final void exitFullscreen() {
        // Does nothing after release, once playerModel is null.
        if (this.playerModel != null) {
            // Updates both the native fullscreen request and the web player's fullscreen property,
            // so both report a non-fullscreen state.
            this.playerModel.fullscreenRequests.setActive(false);
            WebPlayerScripts callback = (WebPlayerScripts) ((JsEventEmitter) this.playerModel.scriptEmitter).getCallback();
            callback.setProperty("fullscreen", false);
        }
    }

    /**
     * These two return plain ints boxed on each call, not LiveData, so observers are not told
     * about countdown ticks.
     */
    public final Integer getStartingCountdown() { return this.startingCountdown; }
    public final Integer getCountdown() { return this.countdownSeconds; }
    public final LiveData getCurrentIndex() { return this.currentIndex; }
    public final LiveData getPlayerReady() { return this.playerReady; }
    public final LiveData getOverlayText() { return this.overlayText; }
    public final LiveData getOverlayTitle() { return this.overlayTitle; }
    public final LiveData getUpNextItems() { return this.upNextItems; }
    public final LiveData getDisplayedItems() { return this.displayedItems; }
    public final LiveData getAutoAdvanceActive() { return this.autoAdvanceActive; }
    public final LiveData getViewable() { return this.viewable; }

    public final void selectItem(int index) {
        // Indexes at or past the list size are ignored. Before the feed is ready, the related
        // items are loaded as the playlist first.
        if (this.displayedItems.getValue() != null && index < ((List) this.displayedItems.getValue()).size()) {
            if (!(Boolean) this.playerReady.getValue()) {
                this.feedModel.loadPlaylist(this.feedModel.relatedItems);
            }
            this.playOverlayItem(index);
        }
    }

    public final void advanceToIndex(int index) {
        // Before the feed is ready, the queue controller advances the current playlist; otherwise
        // the item comes from displayedItems.
        if (!(Boolean) this.playerReady.getValue()) {
            // Here the index is a playlist index; the ticker and the zero-timer path pass 0, which
            // selects the first item.
            this.queueController.selectItem(index);
            // Disabling resumes playback when the state saved at enable time was 3.
            this.setEnabled(false);
            this.feedModel.reportOpenState(false, "play");
        } else {
            this.playOverlayItem(index);
        }
    }

    private void sendAutoAdvanceEvent(int timer) {
        // A timer of 0 reports "nextup"; any other value reports "overlay".
        String source = (timer == 0) ? "nextup" : "overlay";
        RelatedFeedController feed = this.feedModel;
        RelatedAnalytics analytics = feed.analytics;
        String mode = feed.mode;
        List items = feed.relatedItems;
        PlaylistItem current = feed.currentItem;
        JSONObject feedData = feed.feedData;
        String feedUrl = feed.feedUrl;
        String shownId = feed.feedShownId;

        // Built fresh on each call from the feed's current fields, so the event reflects the feed
        // at the moment of advancing.
        JSONObject payload = new JSONObject();
        PlaylistItemMapper mapper = AdBreakParser.getPlaylistItemMapper();
        try {
            payload.put("mode", mode);
            payload.put("feedData", feedData);
            payload.put("feedShownId", shownId);
            payload.put("itemsShown", mapper.toJsonArray(items));
            payload.put("ui", source);
            payload.put("target", mapper.toJson(current));
        } catch (JSONException e) {
            // On a JSON failure the event is still sent with whatever fields were put before the
            // exception.
            e.printStackTrace();
        }
        analytics.bridge.triggerRelatedEvent("feedAutoAdvance",
                RelatedAnalytics.buildPlayPayload(payload, feedUrl));
    }

    public final void showOverlay(String state, String label) {
        // Skipped when already enabled, since setEnabled(true) would re-read playerState after the
        // earlier pause and a later disable might not resume.
        if (!(Boolean) this.getEnabledState().getValue()) {
            this.setEnabled(true);
        }
        // The open state and the shown feed are reported on every call, even when the panel was
        // already enabled.
        this.feedModel.reportOpenState(true, state);
        // On onComplete's positive-timer path the first tick has already run, so a timer of 5
        // reports 4 here.
        this.feedModel.reportFeedShown(label, "overlay", 0, this.shownItems,
                this.autoplayEnabled, this.countdownSeconds);
    }
}
