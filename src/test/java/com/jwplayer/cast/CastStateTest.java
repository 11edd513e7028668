/*
 * Drives a player through the start and end of a cast session and checks where a playback-rate
 * command lands. While the session is connected, the rate goes both to the session's remote media
 * client and to the page's JavaScript. After the session ends, only the JavaScript call follows.
 * Every assertion comes after idling the main looper, so any work the command posted has already
 * run.
 */
package com.jwplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.provider.PlayerProvider;
import app.webplayer.ReadyPage;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import io.flutter.embedding.android.FlutterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastStateTest {

    @Test
    public void playbackRateReachesTheReceiverOnlyWhileACastSessionIsConnected() {
        FlutterActivity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        PlayerProvider player = new PlayerProvider(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ReadyPage.ready(player.bridge);
        SessionManager sessions = CastContext.getSharedInstance(activity).getSessionManager();
        CastSession session = new CastSession("receiver-1");

        sessions.startSession(session);
        // The receiver reference is kept so it can still be read after the session ends.
        RemoteMediaClient receiver = session.getRemoteMediaClient();
        player.commands.setPlaybackRate(1.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5, receiver.getPlaybackRate(), 0.0);
        // The float 1.5f prints as "1.5", so the evaluated script carries the rate without
        // rounding.
        assertEquals("playerInstance.setPlaybackRate(1.5);", shadowOf(player.webView).getLastEvaluatedJavascript());

        sessions.endCurrentSession(true);
        player.commands.setPlaybackRate(2f);
        shadowOf(Looper.getMainLooper()).idle();
        // The rate is still 1.5 because the ended session's receiver gets no further rate.
        assertEquals(1.5, receiver.getPlaybackRate(), 0.0);
        // Java prints 2f as "2.0", and the evaluated script must match that text exactly.
        assertEquals("playerInstance.setPlaybackRate(2.0);", shadowOf(player.webView).getLastEvaluatedJavascript());
    }
}
