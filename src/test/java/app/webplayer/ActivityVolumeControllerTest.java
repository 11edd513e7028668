package app.webplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import app.dispatch.AdEventSource;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ErrorEventDispatcher;
import app.result.EmptyResult;
import app.result.EmptyResultF;
import app.result.RangeResult;
import player.events.AdEvent2;
import player.events.PlaybackEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityVolumeControllerTest {

    @Test
    public void volumeKeysDriveTheMusicStreamFromBeforePlayUntilPauseOrComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler main = new Handler(Looper.getMainLooper());
        AdEventSource adEvents = new AdEventSource(main);
        ErrorEventDispatcher playback = new ErrorEventDispatcher(main, new ConfigEventDispatcher(main), adEvents);
        new ActivityVolumeController(activity, playback, adEvents);

        adEvents.postEvent(AdEvent2.BEFORE_PLAY, new EmptyResultF(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());

        playback.postEvent(PlaybackEvent.PAUSE, new RangeResult(null, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());

        adEvents.postEvent(AdEvent2.BEFORE_PLAY, new EmptyResultF(null));
        playback.postEvent(PlaybackEvent.COMPLETE, new EmptyResult(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.USE_DEFAULT_STREAM_TYPE, activity.getVolumeControlStream());
    }
}
