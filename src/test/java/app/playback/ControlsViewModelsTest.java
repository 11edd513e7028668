/*
 * Builds a PlayerProvider inside a started FlutterActivity, then feeds its WebView bridges page
 * events as the page script would. It checks how an ErrorViewModel, wired to the provider's
 * dispatchers, reacts. The error panel turns on with the error's message and code when a playback
 * ERROR arrives. It turns off with an empty title once the playlist moves to a new item. Each
 * event is followed by idling the main looper, so that posted deliveries run before the
 * assertions.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.parse.HandlerSet;
import app.player.bridge.EventBridge;
import app.provider.PlayerProvider;
import io.flutter.embedding.android.FlutterActivity;
import player.config.PlayerConfig;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The control view models fed by the page's events through the player view's bridges. */
@RunWith(RobolectricTestRunner.class)
public class ControlsViewModelsTest {
    private PlayerProvider view;

    @Before
    public void buildPlayerView() {
        // setup() takes the activity through its create, start and resume steps before the
        // provider is built on it.
        Activity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        view = new PlayerProvider(activity);
        // Lets anything the provider posted during construction run before the test sends events.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looks up the object registered on the WebView under the bridge's name and calls onEvent as
     * the page would, passing the event's enum ordinal as its type.
     */
    private void pageEvent(String bridge, int type, String json) {
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface(bridge)).onEvent(type, json);
        idle();
    }

    @Test
    public void errorPanelShowsThePagesErrorUntilTheNextItem() {
        HandlerSet events = view.playerEvents;
        ErrorViewModel error = new ErrorViewModel(events.setupEventDispatcher, events.controlsEventDispatcher, events.playbackStateEventDispatcher, events.playlistEventDispatcher);
        // Before any event arrives, the panel is disabled.
        error.activate(new PlayerConfig.Builder().build());
        assertFalse(error.getEnabledState().getValue());

        pageEvent("PlaybackBridge", PlaybackEvent.ERROR.ordinal(), "{\"message\":\"Stream not found\",\"code\":232404}");
        assertTrue(error.getEnabledState().getValue());
        assertEquals("Stream not found", error.getTitle().getValue());
        // getIndex carries the error's code, 232404 here.
        assertEquals(232404, error.getIndex().getValue());

        // Moving to a new playlist item clears the panel, which turns off and resets the title to
        // "".
        pageEvent("PlaylistBridge", PlaylistEvent.PLAYLIST_ITEM.ordinal(), "{\"index\":1,\"item\":{\"file\":\"https://127.0.0.1/b.m3u8\"}}");
        assertFalse(error.getEnabledState().getValue());
        assertEquals("", error.getTitle().getValue());
    }
}
