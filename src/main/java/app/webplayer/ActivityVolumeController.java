/*
 * Points the Activity's hardware volume keys at the music stream when playback is about to start,
 * and hands them back to the default stream when playback pauses or completes. The constructor
 * registers this object for the ad source's before-play event and for the playback dispatcher's
 * complete and pause events. Each handler acts only when the stored context is an Activity.
 */
package app.webplayer;

import listeners.CompleteListener;
import listeners.BeforePlayListener;
import listeners.PauseListener;

import app.dispatch.AdEventSource;
import app.dispatch.PlaybackEventDispatcher;
import player.events.AdvertisingEvent;
import player.events.PlaybackEvent;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import app.result.EmptyResult;
import app.result.RangeResult;
import app.result.BeforePlayResult;

public final class ActivityVolumeController implements CompleteListener, BeforePlayListener, PauseListener {

  /**
   * Checked with instanceof in every handler, so a context that is not an Activity turns all three
   * handlers into no-ops.
   */
  private Context context;

  public ActivityVolumeController(Context context, PlaybackEventDispatcher playback, AdEventSource adEvents) {
    this.context = context;
    adEvents.addListener(AdvertisingEvent.BEFORE_PLAY, this);
    playback.addListener(PlaybackEvent.COMPLETE, this);
    playback.addListener(PlaybackEvent.PAUSE, this);
  }

  @Override
  public void onComplete(EmptyResult result) {
    if (context instanceof Activity) {
      final Activity activity = (Activity) this.context;
      activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
  }

  @Override
  public void onBeforePlay(BeforePlayResult ev) {
    if (context instanceof Activity) {
      final Activity activity = (Activity) this.context;
      activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
  }

  @Override
  public void onPause(RangeResult ev) {
    if (context instanceof Activity) {
      final Activity activity = (Activity) this.context;
      activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
  }
}
