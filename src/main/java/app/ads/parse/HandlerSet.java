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
 * 事件处理器集合
 */
public final class HandlerSet {

  /**
   * Fields are numbered by constructor position, not by meaning. Each field has a distinct
   * dispatcher type, so swapping two arguments fails to compile.
   */
  public final AdEventSource firstHandler;
  public final PlaylistEventDispatcher secondHandler;
  public final PlaybackEventDispatcher thirdHandler;
  public final AudioTrackEventDispatcher fourthHandler;
  public final BufferEventDispatcher fifthHandler;
  public final CaptionsEventDispatcher sixthHandler;
  public final ControlsEventDispatcher seventhHandler;
  public final MetadataEventDispatcher eighthHandler;
  public final LevelsEventDispatcher ninthHandler;
  public final MediaEventDispatcher tenthHandler;
  public final DisplayEventDispatcher eleventhHandler;
  public final OpenCloseEventDispatcher twelfthHandler;
  public final SeekEventDispatcher thirteenthHandler;
  public final VisibilityEventDispatcher fourteenthHandler;
  public final VolumeEventDispatcher fifteenthHandler;
  public final SetupEventDispatcher sixteenthHandler;
  public final FullscreenEventDispatcher seventeenthHandler;
  public final CastEventDispatcher eighteenthHandler;

  /**
   * Each argument is stored as given, and no argument is checked for null. Keep the parameter
   * order in step with the field list, because callers build the set positionally.
   */
  public HandlerSet(AdEventSource firstHandler,
      PlaylistEventDispatcher secondHandler,
      PlaybackEventDispatcher thirdHandler,
      AudioTrackEventDispatcher fourthHandler,
      BufferEventDispatcher fifthHandler,
      CaptionsEventDispatcher sixthHandler,
      ControlsEventDispatcher seventhHandler,
      MetadataEventDispatcher eighthHandler,
      LevelsEventDispatcher ninthHandler,
      MediaEventDispatcher tenthHandler,
      DisplayEventDispatcher eleventhHandler,
      OpenCloseEventDispatcher twelfthHandler,
      SeekEventDispatcher thirteenthHandler,
      VisibilityEventDispatcher fourteenthHandler,
      VolumeEventDispatcher fifteenthHandler,
      SetupEventDispatcher sixteenthHandler,
      FullscreenEventDispatcher seventeenthHandler,
      CastEventDispatcher eighteenthHandler) {
    // A field is final once assigned here, so a handler cannot be replaced later. Build a new
    // HandlerSet instead.
    this.firstHandler = firstHandler;
    this.secondHandler = secondHandler;
    this.thirdHandler = thirdHandler;
    this.fourthHandler = fourthHandler;
    this.fifthHandler = fifthHandler;
    this.sixthHandler = sixthHandler;
    this.seventhHandler = seventhHandler;
    this.eighthHandler = eighthHandler;
    this.ninthHandler = ninthHandler;
    this.tenthHandler = tenthHandler;
    this.eleventhHandler = eleventhHandler;
    this.twelfthHandler = twelfthHandler;
    this.thirteenthHandler = thirteenthHandler;
    this.fourteenthHandler = fourteenthHandler;
    this.fifteenthHandler = fifteenthHandler;
    this.sixteenthHandler = sixteenthHandler;
    this.seventeenthHandler = seventeenthHandler;
    this.eighteenthHandler = eighteenthHandler;
  }
}
