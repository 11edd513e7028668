/*
 * Plays media through a fully built player view, then starts and ends a cast session on the cast
 * framework's session manager. At each step it checks the player's casting state, the last script
 * sent to the page, the licence log and the casting menu's title. Logs are cleared before each
 * step, so the licence error being checked belongs to that step.
 */
package app.provider;

import static app.provider.PlayerProviderTest.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import app.ui.R;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.ui.views.ControlsContainerView;

import io.flutter.embedding.android.FlutterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** Issue 11's cast job through the player the player view builds (the app ships the cast module). */
@RunWith(RobolectricTestRunner.class)
public class CastJobsTest {

    @Test
    public void castSessionTakesPlaybackOverAndTheControlsFollowUntilItEnds() {
        FlutterActivity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        PlayerProvider view = build(activity);
        ShadowWebView web = PlayerExtrasJobsTest.playing(view);
        TextView title = null;
        // The casting title lives in the casting menu of the controls container; the loop keeps
        // the last such container among the view's children.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ControlsContainerView) {
                title = ((ControlsContainerView) view.getChildAt(i)).getCastingMenuView().findViewById(R.id.casting_title);
            }
        }
        SessionManager sessions = CastContext.getSharedInstance(activity).getSessionManager();
        ShadowLog.reset();

        // Local playback pauses; the casting plugin's script needs a licence FREE lacks, so the
        // gate drops it (it would have gone out after the pause). The casting menu names the receiver.
        sessions.startSession(new CastSession("receiver-1"));
        // Idling lets whatever the session start posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.state.casting);
        assertEquals("playerInstance.pause(true);", web.getLastEvaluatedJavascript());
        assertFalse(ShadowLog.getLogsForTag("LICENSE ERROR").isEmpty());
        // While casting, the menu title shows the selected media route's name.
        assertEquals(MediaRouter.getInstance(activity).getSelectedRoute().getName(), title.getText().toString());

        ShadowLog.reset();
        sessions.endCurrentSession(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.state.casting);
        // Ending the session leaves the pause as the last script, so no play is sent when casting
        // stops.
        assertEquals("playerInstance.pause(true);", web.getLastEvaluatedJavascript());
        assertFalse(ShadowLog.getLogsForTag("LICENSE ERROR").isEmpty());
        // With no session, the title falls back to the plain Cast label.
        assertEquals("Cast", title.getText().toString());
    }
}
