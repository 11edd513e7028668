package app.ads.parse;

import app.dispatch.AdEventSource;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.CaptionEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.DrmEventDispatcher;
import app.dispatch.ErrorEventDispatcher;
import app.dispatch.BufferEventSink;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.NetworkEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.StateEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;
import app.dispatch.TrackEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;

/**
 * One event dispatcher per event group.
 */
public final class HandlerSet {

  /**
   * Each field is named after the events its dispatcher delivers. Each field has a distinct
   * dispatcher type, so swapping two arguments fails to compile.
   */
  public final AdEventSource adEventDispatcher;
  public final ConfigEventDispatcher playlistEventDispatcher;
  public final ErrorEventDispatcher playbackStateEventDispatcher;
  public final AudioTrackEventDispatcher audioTrackEventDispatcher;
  public final BufferEventSink bufferEventDispatcher;
  public final CaptionsEventDispatcher captionsEventDispatcher;
  public final ControlsEventDispatcher controlsEventDispatcher;
  public final NetworkEventDispatcher metaEventDispatcher;
  public final StateEventDispatcher levelsEventDispatcher;
  public final TrackEventDispatcher mediaEventDispatcher;
  public final SeekEventDispatcher displayEventDispatcher;
  public final BufferEventDispatcher openCloseEventDispatcher;
  public final CaptionEventDispatcher seekEventDispatcher;
  public final VisibilityEventDispatcher viewableEventDispatcher;
  public final DrmEventDispatcher volumeEventDispatcher;
  public final PlaybackEventDispatcher setupEventDispatcher;
  public final SubtitleEventDispatcher fullscreenEventDispatcher;
  public final CastEventDispatcher castEventDispatcher;

  /**
   * Each argument is stored as given, and no argument is checked for null. Keep the parameter
   * order in step with the field list, because callers build the set positionally.
   */
  public HandlerSet(AdEventSource adEventDispatcher,
      ConfigEventDispatcher playlistEventDispatcher,
      ErrorEventDispatcher playbackStateEventDispatcher,
      AudioTrackEventDispatcher audioTrackEventDispatcher,
      BufferEventSink bufferEventDispatcher,
      CaptionsEventDispatcher captionsEventDispatcher,
      ControlsEventDispatcher controlsEventDispatcher,
      NetworkEventDispatcher metaEventDispatcher,
      StateEventDispatcher levelsEventDispatcher,
      TrackEventDispatcher mediaEventDispatcher,
      SeekEventDispatcher displayEventDispatcher,
      BufferEventDispatcher openCloseEventDispatcher,
      CaptionEventDispatcher seekEventDispatcher,
      VisibilityEventDispatcher viewableEventDispatcher,
      DrmEventDispatcher volumeEventDispatcher,
      PlaybackEventDispatcher setupEventDispatcher,
      SubtitleEventDispatcher fullscreenEventDispatcher,
      CastEventDispatcher castEventDispatcher) {
    // A field is final once assigned here, so a handler cannot be replaced later. Build a new
    // HandlerSet instead.
    this.adEventDispatcher = adEventDispatcher;
    this.playlistEventDispatcher = playlistEventDispatcher;
    this.playbackStateEventDispatcher = playbackStateEventDispatcher;
    this.audioTrackEventDispatcher = audioTrackEventDispatcher;
    this.bufferEventDispatcher = bufferEventDispatcher;
    this.captionsEventDispatcher = captionsEventDispatcher;
    this.controlsEventDispatcher = controlsEventDispatcher;
    this.metaEventDispatcher = metaEventDispatcher;
    this.levelsEventDispatcher = levelsEventDispatcher;
    this.mediaEventDispatcher = mediaEventDispatcher;
    this.displayEventDispatcher = displayEventDispatcher;
    this.openCloseEventDispatcher = openCloseEventDispatcher;
    this.seekEventDispatcher = seekEventDispatcher;
    this.viewableEventDispatcher = viewableEventDispatcher;
    this.volumeEventDispatcher = volumeEventDispatcher;
    this.setupEventDispatcher = setupEventDispatcher;
    this.fullscreenEventDispatcher = fullscreenEventDispatcher;
    this.castEventDispatcher = castEventDispatcher;
  }
}
