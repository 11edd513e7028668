package app.webplayer;

import player.config.PlayerConfig;
import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.BufferEventSink;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.ErrorEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.StateEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;
import app.dispatch.CaptionEventDispatcher;
import app.dispatch.DrmEventDispatcher;
import player.events.AdEvent2;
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
import app.result.FlagResultAlt;
import app.result.IntResult;
import app.result.CountResult;
import app.result.ListCountResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.DoubleValueResult;
import app.result.ProviderIndexResult;
import app.result.IndexOnlyResult;
import app.result.TextIntPairResult;
import app.result.IndexOnlyResultC;
import app.result.BooleanResult;
import app.result.DoubleValueOnlyResult;
import app.result.FlagResultB;
import app.result.IdResult;
import app.result.IndexOnlyResultB;
import app.result.IndexedProviderResult;
import app.result.IndexedTextResult;
import app.result.ItemListResult;
import app.result.ItemsOnlyResult;
import app.result.MeasuredIndexResult;
import app.result.NamedCountResult;
import app.result.PairDoubleResult;
import app.result.RangeDetailResult;
import app.result.TextIntResult;

import app.listener.BufferChangeListener;
import app.listener.CompleteListener;
import app.listener.StatusListener;
import app.listener.PlaylistItemListener;
import app.listener.AdCompleteListener;
import app.listener.TimeListener;
import app.listener.AudioTrackListener;
import app.listener.LevelsListener;
import app.listener.LoadingListener;
import app.listener.CaptionsListener;
import app.listener.ActivityListener;
import app.listener.PlaybackRateListener;
import app.listener.PlaybackStopListener;
import app.listener.PauseListener;
import app.listener.MuteListener;
import app.listener.ControlsListener;
import app.listener.RangeDetailListener;
import app.listener.IdleListener;
import app.listener.PlayerEventListener;
import app.listener.PlayerEventListener2;
import app.listener.IndexOnlyListener;
import app.listener.AdBreakListener;
import app.listener.SeekListener;
import app.listener.SeekedListener;
import app.listener.FailureListener;
import app.listener.PlaylistListener;
import app.listener.PlaybackCompleteListener;
import app.listener.TimeUpdateListener;

/**
 * Mirrors player state from dispatched events into public fields. State codes written here: 1
 * idle, reset or resume; 2 playing; 3 loading, ad break, or buffer id 3; 4 content or ad pause; 5
 * complete or any other buffer change; 6 stopped or failed.
 */
public final class PlayerStateListener
    implements BufferChangeListener,
        CompleteListener,
        StatusListener,
        PlaylistItemListener,
        AdCompleteListener,
        TimeListener,
        AudioTrackListener,
        LevelsListener,
        LoadingListener,
        CaptionsListener,
        ActivityListener,
        PlaybackRateListener,
        PlaybackStopListener,
        PauseListener,
        MuteListener,
        ControlsListener,
        RangeDetailListener,
        IdleListener,
        PlayerEventListener,
        PlayerEventListener2,
        IndexOnlyListener,
        AdBreakListener,
        SeekListener,
        SeekedListener,
        FailureListener,
        PlaylistListener,
        PlaybackCompleteListener,
        TimeUpdateListener,
        AdPlaybackConfig {

  public PlayerConfig config;
  /**
   * Starts at 1, the same value reset() and onIdle write.
   */
  public int state = 1;
  public List audioTracks;
  public boolean muted;
  public int currentIndex;
  public List playlist;
  /**
   * 1.0 is normal speed; reset() restores it.
   */
  public double playbackRate = 1.0;
  public List captions;
  public List cues;
  public double position;
  /**
   * Only onTime sets it. An item change, reset() and onResume() clear it to 0.
   */
  private double duration;

  public PlayerStateListener(
      ErrorEventDispatcher playbackDispatcher,
      AdEventSource adDispatcher,
      AudioTrackEventDispatcher audioTrackDispatcher,
      BufferEventSink bufferDispatcher,
      CaptionsEventDispatcher captionsDispatcher,
      ConfigEventDispatcher configDispatcher,
      StateEventDispatcher levelsEvents,
      CaptionEventDispatcher timeDispatcher,
      DrmEventDispatcher mediaEventDispatcher,
      ControlsEventDispatcher gamepadDispatcher,
      SubtitleEventDispatcher playerEvents,
      PlaybackEventDispatcher playbackEventDispatcher,
      PlayerConfig playerConfig) {
    config = playerConfig;
    // Fails with NullPointerException when settings is missing, before isAutoStart is read.
    Objects.requireNonNull(playerConfig.settings);
    // muted starts equal to the autostart flag; onMute overwrites it later.
    muted = config.isAutoStart();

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

    configDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    configDispatcher.addListener(PlaylistEvent.PLAYLIST, this);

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

    adDispatcher.addListener(AdEvent2.AD_PLAY, this);
    adDispatcher.addListener(AdEvent2.AD_PAUSE, this);
    adDispatcher.addListener(AdEvent2.AD_COMPLETE, this);
    adDispatcher.addListener(AdEvent2.AD_TIME, this);
  }

  @Override
  public void onPlaylistItem(IndexedProviderResult playlistItemEvent) {
    // A new item makes the previous item's cues, position and duration stale.
    currentIndex = playlistItemEvent.getIndex();
    cues = null;
    position = 0.0;
    duration = 0.0;
  }

  /**
   * Restores the initial values, taking playlist as the config's own list. audioTracks and
   * captions keep their current values.
   */
  public void reset() {
    state = 1;
    List configPlaylist = config.playlist;
    playlist = configPlaylist;
    currentIndex = 0;
    // A null playlist, or an index past its end, skips the item check.
    if (configPlaylist != null) {
      int size = configPlaylist.size();
      int index = currentIndex;
      if (size > index) {
        // the cast checks that the current entry is a playlist item
        PlaylistItem item = (PlaylistItem) playlist.get(index);
      }
    }
    // Same precondition as the constructor, checked again because config may have changed.
    Objects.requireNonNull(config.settings);
    muted = config.isAutoStart();
    playbackRate = 1.0;
    cues = null;
    position = 0.0;
    duration = 0.0;
  }

  @Override
  public void onComplete(EmptyResult ev) {
    state = 5;
  }

  @Override
  public void onLoading(IndexedTextResult loadStartEvent) {
    state = 3;
  }

  @Override
  public void onPlaylistLoaded(ItemListResult playlistEvent) {
    playlist = playlistEvent.getItems();
  }

  @Override
  public void onCaptions(ItemsResult captionsEvent) {
    captions = captionsEvent.getItems();
  }

  @Override
  public void onPlaybackRate(DoubleValueResult ev) {
    playbackRate = ev.getValue();
  }

  @Override
  public void onMute(FlagResultB ev) {
    muted = ev.getFlag();
  }

  @Override
  public void onPause(RangeResult pauseEvent) {
    state = 4;
  }

  @Override
  public void onRangeDetail(RangeDetailResult value) {
    // Like the other handlers that only call requireNonNull, this rejects a null event and stores
    // nothing.
    Objects.requireNonNull(value);
  }

  @Override
  public void onAudioTracks(ListCountResult audioTracksEvent) {
    this.audioTracks = audioTracksEvent.getEntries();
  }

  /**
   * Not an override. Restarts at state 1 with position and duration cleared, but keeps the
   * playlist, index and mute flag.
   */
  public void onResume() {
    state = 1;
    position = 0.0;
    duration = 0.0;
  }

  @Override
  public void onFullscreen(FlagResultAlt ev) {
    Objects.requireNonNull(ev);
  }

  @Override
  public void onIndexOnly(IndexOnlyResultB captionsListEvent) {
    Objects.requireNonNull(captionsListEvent);
  }

  public double getDuration() {
    return duration;
  }

  /**
   * Stopping and failure share state 6.
   */
  @Override
  public void onPlaybackStopped(ErrorResult playerState) {
    state = 6;
  }

  @Override
  public void onFailure(NamedCountResult errorEvent) {
    state = 6;
  }

  /**
   * Buffer id 3 maps to state 3; every other id maps to 5.
   */
  @Override
  public void onBufferChange(IdResult bufferEvent) {
    state = bufferEvent.getId() != 3 ? 5 : 3;
  }

  @Override
  public void onControlBarVisibility(IndexOnlyResultC e) {
    Objects.requireNonNull(e);
  }

  /**
   * low is the position and high the duration, both in seconds as posted by TimeUpdateTicker. Live
   * streams give -1, and a DVR window gives a negative duration.
   */
  @Override
  public void onTime(PairDoubleResult pe) {
    position = pe.getLow();
    duration = pe.getHigh();
  }

  @Override
  public void onAdTime(IndexOnlyResult value) {
    Objects.requireNonNull(value);
  }

  /**
   * Ad pauses report the same state 4 as content pauses.
   */
  @Override
  public void onAdPause(TextIntResult ev) {
    state = 4;
  }

  @Override
  public void onVolume(MeasuredIndexResult ev) {
    Objects.requireNonNull(ev);
  }

  @Override
  public void onPlaying(TextIntPairResult ev) {
    state = 2;
  }

  /**
   * Only position changes; duration waits for the next time tick.
   */
  @Override
  public void onSeeked(DoubleValueOnlyResult ev) {
    position = ev.getValue();
  }

  @Override
  public void onPlaylist(ProviderIndexResult ev) {
    // ignored
  }

  /**
   * The start of an ad break reports the same state 3 as loading.
   */
  @Override
  public void onAdBreak(SimpleIntResult ev) {
    state = 3;
  }

  @Override
  public void onAdComplete(BooleanResult ev) {
    Objects.requireNonNull(ev);
  }

  @Override
  public void onCues(ItemsOnlyResult cuesEvent) {
    cues = cuesEvent.getItems();
  }

  @Override
  public void onAdSkipped(CountResult ev) {
    Objects.requireNonNull(ev);
  }

  @Override
  public void onIdle(IntResult ev) {
    state = 1;
  }
}
