/*
 * Exposes the current playlist item's title, description and thumbnail as LiveData, plus two
 * display flags that come from the config and are replaced on fullscreen changes. Events drive the
 * enabled flag: READY and PLAYLIST_COMPLETE turn it on, SETUP_ERROR turns it off, and PLAY,
 * BUFFER, BEFORE_PLAY and the end of casting set it from whether the underlying player reports an
 * audio file. castActive is the only state carried between handlers; onCast writes it and the play
 * and buffer checks read it. activate must run before any event, and deactivate before release.
 */
package app.playback;

import listeners.PlaylistItemListener;
import listeners.ReadyListener;
import listeners.BeforePlayListener;
import listeners.CastListener;
import listeners.FullscreenListener;
import listeners.PlaylistCompleteListener;
import listeners.SetupErrorListener;
import listeners.BufferListener;
import listeners.PlayListener;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dispatch.AdEventSource;
import app.dispatch.CastEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;

import app.result.DoubleOnlyResult;
import app.result.PlaylistCompleteResult;
import app.result.BeforePlayResult;
import app.result.FlagResult;
import app.result.FullscreenResult;
import app.result.IndexedProviderResult;
import app.result.NamedCountResult;
import app.result.SimpleIntResult;
import app.result.TextIntPairResult;

import app.webplayer.WebPlayerController;

import player.config.PlayerConfig;
import player.events.CastEvent;
import player.events.FullscreenEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SetupEvent;
import player.events.AdvertisingEvent;
import progress.PlayerHolder;

/**
 * Menu plugin that mirrors the current playlist item's text and thumbnail into LiveData and
 * switches its enabled state on playback, buffering, ad, cast and playlist events.
 */
public final class OverlayViewModel extends BaseMenuPlugin implements PlaylistItemListener, ReadyListener, BeforePlayListener, CastListener, FullscreenListener, PlaylistCompleteListener, SetupErrorListener, BufferListener, PlayListener {
    /**
     * Set from the current item's title field; "" after activate or when that field is null.
     */
    private MutableLiveData title = new MutableLiveData();
    /**
     * Seeded from config.isDisplayTitle() in activate and overwritten by onFullscreen.
     */
    private MutableLiveData isPlayable = new MutableLiveData();
    private MutableLiveData subtitle = new MutableLiveData();
    /**
     * Seeded from config.isDisplayDescription() in activate; onFullscreen always gives it the same
     * value as isPlayable.
     */
    private MutableLiveData isSeekable = new MutableLiveData();
    /**
     * Holds the item's image string, with "https:" prefixed when the string starts with "//"; ""
     * when the item has no image.
     */
    private MutableLiveData thumbnailUrl = new MutableLiveData();

    private PlaybackEventDispatcher playerEvents;
    private PlaylistEventDispatcher playlistEvents;
    private AdEventSource adEvents;
    private SetupEventDispatcher readyEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private CastEventDispatcher castEvents;
    /**
     * Read only for playerProvider, which every audio check casts to PlayerHolder to ask the
     * player whether it is an audio file.
     */
    private WebPlayerController playerModel;
    /**
     * True between a cast event with the flag set and one with it cleared; starts false at
     * construction and activate does not reset it.
     */
    private boolean castActive = false;

    @Override
    public final void onPlaylistItem(IndexedProviderResult result) {
        String mediaUrl = result.getCurrentItem().title;
        // Each missing source field becomes an empty string, so these three LiveData never receive
        // null from this handler.
        if (mediaUrl == null) {
            mediaUrl = "";
        }
        String title = result.getCurrentItem().description;
        if (title == null) {
            title = "";
        }
        String thumb = result.getCurrentItem().image;
        if (thumb == null) {
            thumb = "";
        }
        this.title.setValue(mediaUrl);
        this.subtitle.setValue(title);
        // Protocol-relative URLs get an explicit scheme
        this.thumbnailUrl.setValue(thumb.startsWith("//") ? "https:".concat(thumb) : thumb);
    }

    /**
     * Only stores the collaborators; no listener is registered until activate runs.
     */
    public OverlayViewModel(WebPlayerController playerModel, PlaybackEventDispatcher playerEvents, PlaylistEventDispatcher playlistEvents, SetupEventDispatcher readyEvents, ControlsEventDispatcher eventBus, AdEventSource adEvents, FullscreenEventDispatcher fullscreenEvents, CastEventDispatcher castEvents) {
        super(eventBus);
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.readyEvents = readyEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
        this.playerModel = playerModel;
    }

    @Override
    public final void activate(PlayerConfig config) {
        super.activate(config);
        // Text is reset before the listeners are registered, so values from an earlier item do not
        // show until the next PLAYLIST_ITEM arrives.
        this.title.setValue("");
        this.subtitle.setValue("");
        this.thumbnailUrl.setValue("");
        // These two flags are the only values activate takes from the config; a later fullscreen
        // event replaces both.
        this.isPlayable.setValue(Boolean.valueOf(config.isDisplayTitle()));
        this.isSeekable.setValue(Boolean.valueOf(config.isDisplayDescription()));

        // Every registration here has a matching removal in deactivate; adding one without the
        // other keeps events reaching this object after deactivation.
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.playerEvents.addListener(PlaybackEvent.PLAY, this);
        this.playerEvents.addListener(PlaybackEvent.BUFFER, this);
        this.readyEvents.addListener(SetupEvent.READY, this);
        this.readyEvents.addListener(SetupEvent.SETUP_ERROR, this);
        this.adEvents.addListener(AdvertisingEvent.BEFORE_PLAY, this);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
        this.castEvents.addListener(CastEvent.CAST, this);
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        this.playerEvents.removeListener(PlaybackEvent.PLAY, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.readyEvents.removeListener(SetupEvent.READY, this);
        this.readyEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        this.adEvents.removeListener(AdvertisingEvent.BEFORE_PLAY, this);
        this.playerEvents.removeListener(PlaybackEvent.BUFFER, this);
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
        this.castEvents.removeListener(CastEvent.CAST, this);
    }

    @Override
    public final void onReady(DoubleOnlyResult result) {
        // READY enables the plugin without checking cast or audio state.
        this.setEnabled(true);
    }

    @Override
    public final void release() {
        super.release();
        // Handlers dereference playerModel and the dispatchers, so deactivate must run before
        // release or later events throw NullPointerException.
        this.playerEvents = null;
        this.playlistEvents = null;
        this.adEvents = null;
        this.readyEvents = null;
        this.fullscreenEvents = null;
        this.castEvents = null;
        this.playerModel = null;
    }

    /**
     * Typed as LiveData, so observers get values without a setValue method; the mutable fields
     * stay inside this class.
     */
    public final LiveData getSubtitle() { return this.subtitle; }
    public final LiveData getThumbnailUrl() { return this.thumbnailUrl; }
    public final LiveData getTitle() { return this.title; }
    public final LiveData getSeekable() { return this.isSeekable; }
    public final LiveData getPlayable() { return this.isPlayable; }

    @Override
    public final void onBeforePlay(BeforePlayResult result) {
        // Assumes the provider is a PlayerHolder wrapping an HlsPlayer; any other type throws
        // ClassCastException. Unlike the other checks, cast state is not considered here.
        boolean audioOnly = ((PlayerHolder) this.playerModel.playerProvider).getPlayer()
                .isAudioFile();
        this.setEnabled(audioOnly);
    }

    @Override
    public final void onCast(FlagResult result) {
        boolean casting = result.isEnabled();
        // Stored before the check so later READY and PLAYLIST_COMPLETE handlers see the current
        // cast state. When casting starts, the enabled state is left unchanged.
        this.castActive = casting;
        if (!casting) {
            // castActive was just set to false, so this result equals isAudioFile() alone.
            boolean audioOnly = ((PlayerHolder) this.playerModel.playerProvider).getPlayer()
                    .isAudioFile() || this.castActive;
            this.setEnabled(audioOnly);
        }
    }

    @Override
    public final void onFullscreen(FullscreenResult result) {
        // Entering fullscreen clears both flags; leaving sets both true, whatever activate derived
        // from the config.
        this.isPlayable.setValue(!result.getFlag());
        this.isSeekable.setValue(!result.getFlag());
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteResult result) {
        // Enabled once the playlist ends, whatever the cast or audio state.
        this.setEnabled(true);
    }

    @Override
    public final void onSetupError(NamedCountResult result) {
        // A setup failure disables the plugin; it stays off until READY, PLAYLIST_COMPLETE or a
        // passing audio or cast check turns it back on.
        this.setEnabled(false);
    }

    @Override
    public final void onBuffer(TextIntPairResult result) {
        // Stays enabled after the playlist ends only for audio-only streams or while casting.
        boolean audioOnly = ((PlayerHolder) this.playerModel.playerProvider).getPlayer()
                .isAudioFile() || this.castActive;
        this.setEnabled(audioOnly);
    }

    @Override
    public final void onPlay(SimpleIntResult result) {
        // Same check as onBuffer. For example, a video that is not being cast gives false and
        // disables the plugin.
        boolean audioOnly = ((PlayerHolder) this.playerModel.playerProvider).getPlayer()
                .isAudioFile() || this.castActive;
        this.setEnabled(audioOnly);
    }
}
