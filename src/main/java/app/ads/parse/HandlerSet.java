/*
 * Groups eighteen event dispatchers, one per event group, into one holder, so a caller can pass
 * the whole set as a single value; ItemBundle keeps two such sets, one for the player and one for
 * listeners. The constructor copies each argument into the public final field of the same name and
 * checks nothing, so a null argument becomes a null field that readers must expect. After
 * construction the fields are only read; nothing here can reassign them.
 */
package app.ads.parse;

import app.dispatch.AdEventSource;
import app.dispatch.OpenCloseEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.VolumeEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.MetadataEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.DisplayEventDispatcher;
import app.dispatch.LevelsEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.dispatch.MediaEventDispatcher;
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
  public final PlaylistEventDispatcher playlistEventDispatcher;
  /**
   * The name says playback state while the type is PlaybackEventDispatcher; callers reach it under
   * this name.
   */
  public final PlaybackEventDispatcher playbackStateEventDispatcher;
  public final AudioTrackEventDispatcher audioTrackEventDispatcher;
  public final BufferEventDispatcher bufferEventDispatcher;
  public final CaptionsEventDispatcher captionsEventDispatcher;
  public final ControlsEventDispatcher controlsEventDispatcher;
  /**
   * Named meta, but it holds a MetadataEventDispatcher.
   */
  public final MetadataEventDispatcher metaEventDispatcher;
  public final LevelsEventDispatcher levelsEventDispatcher;
  public final MediaEventDispatcher mediaEventDispatcher;
  public final DisplayEventDispatcher displayEventDispatcher;
  public final OpenCloseEventDispatcher openCloseEventDispatcher;
  public final SeekEventDispatcher seekEventDispatcher;
  /**
   * Named viewable, but it holds a VisibilityEventDispatcher.
   */
  public final VisibilityEventDispatcher viewableEventDispatcher;
  public final VolumeEventDispatcher volumeEventDispatcher;
  public final SetupEventDispatcher setupEventDispatcher;
  public final FullscreenEventDispatcher fullscreenEventDispatcher;
  public final CastEventDispatcher castEventDispatcher;

  /**
   * Parameters follow the field declaration order, so a new event group has to be added at the
   * same position in the field list, the parameter list and every call to this constructor.
   */
  public HandlerSet(AdEventSource adEventDispatcher,
      PlaylistEventDispatcher playlistEventDispatcher,
      PlaybackEventDispatcher playbackStateEventDispatcher,
      AudioTrackEventDispatcher audioTrackEventDispatcher,
      BufferEventDispatcher bufferEventDispatcher,
      CaptionsEventDispatcher captionsEventDispatcher,
      ControlsEventDispatcher controlsEventDispatcher,
      MetadataEventDispatcher metaEventDispatcher,
      LevelsEventDispatcher levelsEventDispatcher,
      MediaEventDispatcher mediaEventDispatcher,
      DisplayEventDispatcher displayEventDispatcher,
      OpenCloseEventDispatcher openCloseEventDispatcher,
      SeekEventDispatcher seekEventDispatcher,
      VisibilityEventDispatcher viewableEventDispatcher,
      VolumeEventDispatcher volumeEventDispatcher,
      SetupEventDispatcher setupEventDispatcher,
      FullscreenEventDispatcher fullscreenEventDispatcher,
      CastEventDispatcher castEventDispatcher) {
    // These are reference copies: the set shares the dispatcher objects with whoever built it
    // rather than owning copies, so two sets built from the same arguments deliver through the
    // same dispatchers.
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
    // Every final field must be assigned exactly once here, or the class fails to compile.
    this.castEventDispatcher = castEventDispatcher;
  }
}
