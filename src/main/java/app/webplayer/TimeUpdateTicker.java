/*
 * Polls the HLS player about every 50 ms and posts its position and duration as TIME events to
 * every dispatcher in listeners. tickRunnable calls onResume, which reposts itself after each run,
 * so one call starts the loop. An ad break start with index 1 stops the loop and sets suspended;
 * an ad break end with that index, or any media event, clears the flag. Errors cancel the pending
 * tick without setting the flag. playerState must be assigned before the first tick.
 */
package app.webplayer;

import listeners.AdBreakEndListener;
import app.media.MediaEventListener;
import listeners.AdBreakStartListener;
import listeners.ErrorListener;

import app.dispatch.AdEventSource;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import player.events.AdvertisingEvent;
import player.events.PlaybackEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import app.player3.PlayerWrapper;
import app.media.MediaEvent;
import player.core.HlsPlayer;

import android.os.Handler;


import app.result.ErrorResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.PairDoubleResult;

public final class TimeUpdateTicker implements AdBreakEndListener, MediaEventListener, AdBreakStartListener, ErrorListener {
  public HlsPlayer playerState;

  private boolean suspended;

  public final Handler handler;

  private final SeekEventDispatcher[] listeners;

  /**
   * Bound to onResume, so removeCallbacks and postDelayed on this one instance control the whole
   * loop.
   */
  public final Runnable tickRunnable = this::onResume;

  public TimeUpdateTicker(Handler handler, SeekEventDispatcher[] listeners, AdEventSource adEventSource, PlaybackEventDispatcher errorDispatcher, SetupEventDispatcher playbackDispatcher) {
    this.suspended = false;
    this.listeners = listeners;
    this.handler = handler;

    adEventSource.addListener(AdvertisingEvent.AD_BREAK_START, this);
    adEventSource.addListener(AdvertisingEvent.AD_BREAK_END, this);

    errorDispatcher.addListener(PlaybackEvent.ERROR, this);

    playbackDispatcher.addListener(SetupEvent.SETUP, this);
  }

  @Override
  public void onAdBreakEnd(IndexedResult e) {
    if (e.getIndex() == 1) {
      this.suspended = false;
    }
  }

  public void onResume() {
    // While suspended the call does nothing and does not repost. Clearing suspended does not
    // restart the loop either; onResume must be called again.
    if (!this.suspended) {
      // Dropping any pending tick before reposting keeps at most one tick queued.
      handler.removeCallbacks(this.tickRunnable);
      HlsPlayer player = playerState;

      PairDoubleResult event = null;
      // Without a media source no event is posted, but the tick is still rescheduled below.
      if (player.mediaSource != null) {
        double offset;
        double duration;

        if (player.isDvr || player.isLive) {
           offset = player.seekPositionMs;
        } else {
           offset = ((PlayerWrapper) player.mediaSource).getCurrentPosition();
        }
        if (player.isLive && !player.isDvr) {
           // A live stream without DVR reports a duration of -1000, which is posted as -1.0.
           duration = -1000D;
        } else {
          if (player.isDvr) {
             // With DVR the duration is negated, and a positive seek position becomes an offset
             // back from the end. For example, duration 60000 and seek 45000 give duration -60000
             // and offset -15000.
             duration = ((PlayerWrapper) player.mediaSource).getDuration() * -1L;
             long seekPositionMs = player.seekPositionMs;
             if (seekPositionMs > 0L) {
               offset = seekPositionMs + duration;
             }
          } else {
             double rawDuration = ((PlayerWrapper) player.mediaSource).getDuration();
             duration = rawDuration;
          }
        }

        // Both values are divided by 1000 before posting, so 30000 and 120000 become 30.0 and
        // 120.0.
        event = new PairDoubleResult(player.host, offset / 1000.0, duration / 1000.0);
      }

      if (event != null) {
        SeekEventDispatcher[] s = this.listeners;
        for (SeekEventDispatcher l : s) {
          l.postEvent(SeekEvent.TIME, event);
        }
      }
      // Schedules the next tick 50 ms ahead.
      handler.postDelayed(this.tickRunnable, 50L);
    }
  }

  @Override
  public void onMediaEvent(MediaEvent c) {
    this.suspended = false;
  }

  @Override
  public void onAdBreakStart(AdBreakStartResult e) {
    if (e.getIndex() == 1) {
      // Cancels the pending tick first, so setting suspended stops the loop at once rather than
      // after one more run.
      handler.removeCallbacks(this.tickRunnable);
      this.suspended = true;
    }
  }

  @Override
  public void onError(ErrorResult errorEvent) {
    // Only cancels the pending tick; suspended is left unchanged.
    handler.removeCallbacks(this.tickRunnable);
  }
}
