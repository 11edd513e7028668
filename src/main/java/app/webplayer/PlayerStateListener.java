/*
 * Keeps a snapshot of player state in public fields that the player's event dispatchers update.
 * The constructor registers this one object for playback, ad, playlist, caption, level, seek,
 * audio-track, volume, controls, buffer, fullscreen and setup events. Most handlers either
 * overwrite a field or only null-check their event. reset and onResume restore defaults outside
 * event delivery, and startCasting and stopCasting hand playback to and from the page's casting
 * plugin.
 */
package app.webplayer;

import listeners.PlaylistItemListener;
import listeners.CompleteListener;
import listeners.AdPlayListener;
import listeners.PlaylistLoadedListener;
import listeners.CaptionsListListener;
import listeners.PlaybackRateChangedListener;
import listeners.MuteListener;
import listeners.PauseListener;
import listeners.AdTimeListener;
import listeners.LevelsListener;
import listeners.FullscreenListener;
import listeners.AudioTrackChangedListener;
import listeners.ErrorListener;
import listeners.SetupErrorListener;
import listeners.AdCompleteListener;
import listeners.CaptionsChangedListener;
import listeners.TimeListener;
import listeners.VolumeListener;
import listeners.AdPauseListener;
import listeners.BufferChangeListener;
import listeners.BufferListener;
import listeners.SeekedListener;
import listeners.VisualQualityListener;
import listeners.PlayListener;
import listeners.ControlbarVisibilityListener;
import listeners.AudioTracksListener;
import listeners.LevelsChangedListener;
import listeners.IdleListener;

import player.config.PlayerConfig;
import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.LevelsEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.VolumeEventDispatcher;
import player.events.AdvertisingEvent;
import player.events.AudioTrackEvent;
import player.events.BufferEvent;
import player.events.CaptionsEvent;
import player.events.ControlsEvent;
import player.events.FullscreenEvent;
import player.events.LevelsEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.events.VolumeEvent;
import app.playlist.PlaylistItem;

import java.util.List;
import java.util.Objects;

import app.result.ItemsResult;
import app.result.EmptyResult;
import app.result.ErrorResult;
import app.result.FullscreenResult;
import app.result.IntResult;
import app.result.CountResult;
import app.result.ListCountResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.DoubleValueResult;
import app.result.ProviderIndexResult;
import app.result.IndexOnlyResult;
import app.result.TextIntPairResult;
import app.result.CaptionsChangedResult;
import app.result.BooleanResult;
import app.result.DoubleValueOnlyResult;
import app.result.MuteResult;
import app.result.IdResult;
import app.result.AudioTrackChangedResult;
import app.result.IndexedProviderResult;
import app.result.IndexedTextResult;
import app.result.ItemListResult;
import app.result.ItemsOnlyResult;
import app.result.BufferChangeResult;
import app.result.NamedCountResult;
import app.result.PairDoubleResult;
import app.result.RangeDetailResult;
import app.result.TextIntResult;

import app.listener.ActivityListener;

public final class PlayerStateListener
    implements ActivityListener,
        CastablePlayerState,
        PlaylistItemListener,
        CompleteListener,
        AdPlayListener,
        PlaylistLoadedListener,
        CaptionsListListener,
        PlaybackRateChangedListener,
        MuteListener,
        PauseListener,
        AdTimeListener,
        LevelsListener,
        FullscreenListener,
        AudioTrackChangedListener,
        ErrorListener,
        SetupErrorListener,
        AdCompleteListener,
        CaptionsChangedListener,
        TimeListener,
        VolumeListener,
        AdPauseListener,
        BufferChangeListener,
        BufferListener,
        SeekedListener,
        VisualQualityListener,
        PlayListener,
        ControlbarVisibilityListener,
        AudioTracksListener,
        LevelsChangedListener,
        IdleListener {

  /**
   * Supplies the playlist and the mute-on-start flag that reset reads again. Its controls must be
   * non-null, or both the constructor and reset fail their checks.
   */
  public PlayerConfig config;
  /**
   * State code: 1 after idle, reset or resume; 2 on buffer; 3 on play or ad play; 4 on pause or ad
   * pause; 5 on complete; 6 on playback or setup error. onAdComplete sets either 3 or 5.
   */
  public int state = 1;
  public List audioTracks;
  public boolean muted;
  public int currentIndex;
  public List playlist;
  /**
   * Starts at 1.0, is overwritten by onPlaybackRateChanged, and goes back to 1.0 on reset.
   */
  public double playbackRate = 1.0;
  public List captions;
  public List cues;
  public double position;
  /** Set while a cast session holds playback; playingBeforeCast tells whether local playback ran when it began or ended. */
  public boolean casting, playingBeforeCast;
  /** The page's scripts and commands a cast session takes playback from; the player view hands them on. */
  public WebPlayerScripts castScripts;
  /**
   * startCasting needs both this field and castScripts to be set, and stopCasting needs
   * castScripts. Neither is checked for null before use.
   */
  public player.bridge.PlayerController localPlayback;

  /** Local playback pauses and the page's casting plugin carries it on the receiver. */
  public void startCasting(boolean wasPlaying) {
    casting = true;
    playingBeforeCast = wasPlaying;
    // Local playback pauses before the page is told. stopCasting does not resume it.
    localPlayback.pause();
    // wasPlaying passes through unchanged, so castSession(true, true) runs startCasting(true) in
    // the page.
    castScripts.castSession(true, wasPlaying);
  }

  /**
   * Mirrors startCasting without touching localPlayback: it clears casting, records wasPlaying and
   * tells the page the session ended.
   */
  public void stopCasting(boolean wasPlaying) {
    casting = false;
    playingBeforeCast = wasPlaying;
    castScripts.castSession(false, wasPlaying);
  }
  /**
   * Written only by onTime, zeroed by onPlaylistItem, reset and onResume, and read through
   * getDuration.
   */
  private double duration;

  public PlayerStateListener(
      PlaybackEventDispatcher playbackDispatcher,
      AdEventSource adDispatcher,
      AudioTrackEventDispatcher audioTrackDispatcher,
      BufferEventDispatcher bufferDispatcher,
      CaptionsEventDispatcher captionsDispatcher,
      PlaylistEventDispatcher playlistDispatcher,
      LevelsEventDispatcher levelsEvents,
      SeekEventDispatcher timeDispatcher,
      VolumeEventDispatcher mediaEventDispatcher,
      ControlsEventDispatcher gamepadDispatcher,
      FullscreenEventDispatcher playerEvents,
      SetupEventDispatcher playbackEventDispatcher,
      PlayerConfig playerConfig) {
    // Every registration below adds this same object as the listener, so the fields start changing
    // as soon as the dispatchers post events. Nothing in this class removes the registrations.
    config = playerConfig;
    // Fails with NullPointerException when controls is missing, before isMuteOnStart is read.
    Objects.requireNonNull(playerConfig.controls);
    // Starts from the config; mute events overwrite it afterwards.
    muted = config.isMuteOnStart();

    playbackDispatcher.addListener(PlaybackEvent.BUFFER, this);

    captionsDispatcher.addListener(CaptionsEvent.CAPTIONS_LIST, this);
    captionsDispatcher.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);

    playerEvents.addListener(FullscreenEvent.FULLSCREEN, this);

    playbackDispatcher.addListener(PlaybackEvent.IDLE, this);
    playbackDispatcher.addListener(PlaybackEvent.PAUSE, this);
    playbackDispatcher.addListener(PlaybackEvent.PLAY, this);
    playbackDispatcher.addListener(PlaybackEvent.COMPLETE, this);
    playbackDispatcher.addListener(PlaybackEvent.ERROR, this);
    playbackEventDispatcher.addListener(SetupEvent.SETUP_ERROR, this);

    playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    playlistDispatcher.addListener(PlaylistEvent.PLAYLIST, this);

    timeDispatcher.addListener(SeekEvent.TIME, this);
    timeDispatcher.addListener(SeekEvent.SEEKED, this);

    levelsEvents.addListener(LevelsEvent.LEVELS, this);
    levelsEvents.addListener(LevelsEvent.VISUAL_QUALITY, this);

    audioTrackDispatcher.addListener(AudioTrackEvent.AUDIO_TRACKS, this);
    audioTrackDispatcher.addListener(AudioTrackEvent.AUDIO_TRACK_CHANGED, this);

    mediaEventDispatcher.addListener(VolumeEvent.MUTE, this);
    mediaEventDispatcher.addListener(VolumeEvent.VOLUME, this);

    playbackDispatcher.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);

    gamepadDispatcher.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, this);

    bufferDispatcher.addListener(BufferEvent.BUFFER_CHANGE, this);

    levelsEvents.addListener(LevelsEvent.LEVELS_CHANGED, this);

    adDispatcher.addListener(AdvertisingEvent.AD_PLAY, this);
    adDispatcher.addListener(AdvertisingEvent.AD_PAUSE, this);
    adDispatcher.addListener(AdvertisingEvent.AD_COMPLETE, this);
    adDispatcher.addListener(AdvertisingEvent.AD_TIME, this);
  }

  @Override
  public void onPlaylistItem(IndexedProviderResult playlistItemEvent) {
    // A new item discards the previous item's cues and timing, so getDuration reads 0.0 until the
    // next time event.
    currentIndex = playlistItemEvent.getIndex();
    cues = null;
    position = 0.0;
    duration = 0.0;
  }

  public void reset() {
    // Restores state 1, the config's playlist, index 0, mute-on-start, rate 1.0, no cues and zero
    // timing. captions and audioTracks keep their values.
    state = 1;
    List configPlaylist = config.playlist;
    playlist = configPlaylist;
    currentIndex = 0;
    // The null and size checks guard the get, so an empty or null playlist reads no item.
    if (configPlaylist != null) {
      int size = configPlaylist.size();
      int index = currentIndex;
      if (size > index) {
        // the cast checks that the current entry is a playlist item
        PlaylistItem item = (PlaylistItem) playlist.get(index);
      }
    }
    Objects.requireNonNull(config.controls);
    muted = config.isMuteOnStart();
    playbackRate = 1.0;
    cues = null;
    position = 0.0;
    duration = 0.0;
  }

  @Override
  public void onComplete(EmptyResult ev) {
    // 5 marks completion; a later idle event moves it back to 1.
    state = 5;
  }

  @Override
  public void onAdPlay(IndexedTextResult loadStartEvent) {
    state = 3;
  }

  @Override
  public void onPlaylistLoaded(ItemListResult playlistEvent) {
    playlist = playlistEvent.getItems();
  }

  @Override
  public void onCaptionsList(ItemsResult captionsEvent) {
    captions = captionsEvent.getItems();
  }

  @Override
  public void onPlaybackRateChanged(DoubleValueResult ev) {
    playbackRate = ev.getValue();
  }

  @Override
  public void onMute(MuteResult ev) {
    // Follows the event's flag, replacing the config's mute-on-start value.
    muted = ev.getFlag();
  }

  @Override
  public void onPause(RangeResult pauseEvent) {
    state = 4;
  }

  @Override
  public void onAdTime(RangeDetailResult value) {
    // Only a null check; ad time changes no field.
    Objects.requireNonNull(value);
  }

  @Override
  public void onLevels(ListCountResult audioTracksEvent) {
    // The entries go into audioTracks, which no other method here writes.
    this.audioTracks = audioTracksEvent.getEntries();
  }

  public void onResume() {
    // Resets state and timing only; playlist, mute, rate and cues keep their values.
    state = 1;
    position = 0.0;
    duration = 0.0;
  }

  @Override
  public void onFullscreen(FullscreenResult ev) {
    Objects.requireNonNull(ev);
  }

  @Override
  public void onAudioTrackChanged(AudioTrackChangedResult captionsListEvent) {
    Objects.requireNonNull(captionsListEvent);
  }

  public double getDuration() {
    // Returns 0.0 until the first time event of an item.
    return duration;
  }

  @Override
  public void onError(ErrorResult playerState) {
    // Playback errors and setup errors both give code 6.
    state = 6;
  }

  @Override
  public void onSetupError(NamedCountResult errorEvent) {
    state = 6;
  }

  @Override
  public void onAdComplete(IdResult bufferEvent) {
    // Id 3 gives 3, the same code as play; any other id gives 5, the completion code, so id 2
    // gives 5.
    state = bufferEvent.getId() != 3 ? 5 : 3;
  }

  @Override
  public void onCaptionsChanged(CaptionsChangedResult e) {
    Objects.requireNonNull(e);
  }

  @Override
  public void onTime(PairDoubleResult pe) {
    // Low is the position and high the duration, as posted by the time ticker: for example 12.5
    // and 60.0.
    position = pe.getLow();
    duration = pe.getHigh();
  }

  @Override
  public void onVolume(IndexOnlyResult value) {
    Objects.requireNonNull(value);
  }

  @Override
  public void onAdPause(TextIntResult ev) {
    state = 4;
  }

  @Override
  public void onBufferChange(BufferChangeResult ev) {
    Objects.requireNonNull(ev);
  }

  @Override
  public void onBuffer(TextIntPairResult ev) {
    // 2 is the buffering code; play, pause or idle events move it on.
    state = 2;
  }

  @Override
  public void onSeeked(DoubleValueOnlyResult ev) {
    // Seeking updates only the position; duration keeps the last time tick's value.
    position = ev.getValue();
  }

  @Override
  public void onVisualQuality(ProviderIndexResult ev) {
    // ignored
  }

  @Override
  public void onPlay(SimpleIntResult ev) {
    // Plain play and ad play share code 3.
    state = 3;
  }

  @Override
  public void onControlbarVisibility(BooleanResult ev) {
    Objects.requireNonNull(ev);
  }

  @Override
  public void onAudioTracks(ItemsOnlyResult cuesEvent) {
    // The items are stored in cues, which onPlaylistItem and reset clear back to null.
    cues = cuesEvent.getItems();
  }

  @Override
  public void onLevelsChanged(CountResult ev) {
    Objects.requireNonNull(ev);
  }

  @Override
  public void onIdle(IntResult ev) {
    // Idle returns to code 1, the same value reset and onResume use.
    state = 1;
  }
}
