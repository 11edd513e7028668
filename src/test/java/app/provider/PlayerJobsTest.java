/*
 * Checks the setup, command, listener and lifecycle paths of the PlayerController that a
 * PlayerProvider builds. The tests read the last script the ShadowWebView evaluated and call the
 * page's bridges directly. The static page helper is the one way the tests act as the page: it
 * looks up the named JavascriptInterface, passes the event's ordinal as its number along with a
 * JSON payload, then idles; other test classes in the package import it. config builds a one-item
 * autostart playlist, with a preroll VAST schedule added only when a tag is given. Order matters
 * throughout: setup goes first, and commands sent before the page's ready event are held until
 * ready releases them.
 */
package app.provider;

import static app.provider.PlayerProviderTest.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.player.bridge.EventBridge;
import app.playlist.PlaylistItem;
import app.result.Listener;

import captions.VastAdvertisingConfig;

import io.flutter.embedding.android.FlutterActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import player.config.PlayerConfig;
import player.events.AdvertisingEvent;
import player.events.EventType;
import player.events.PlaybackEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;

import vast.VastTag;

/** Issue 6's jobs through the player the player view builds, as AdPlayerView uses it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * Drains the main looper, where the view posts its scripts and event dispatch.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The config AdPlayerView builds: one item with the stream, the VAST tag as the advertising, autostart. */
    private static PlayerConfig config(String stream, String tag) {
        List<PlaylistItem> playlist = new ArrayList<>();
        playlist.add(new PlaylistItem.PlaylistItemBuilder().setFile(stream).build());
        PlayerConfig.Builder builder = new PlayerConfig.Builder().setPlaylist(playlist).setAutoStart(true);
        // A null tag leaves advertising unset, which gives a config that needs no licensed
        // feature.
        if (tag != null) {
            List<VastTag> schedule = new ArrayList<>();
            // The "pre" offset schedules the tag before the content.
            schedule.add(new VastTag.VastTagBuilder().setUrl(tag).setOffset("pre").build());
            builder.setAdvertisingSettings(new VastAdvertisingConfig.Builder().setSchedule(schedule).build());
        }
        return builder.build();
    }

    /** The page reports the event through the named bridge. */
    static void page(ShadowWebView web, String bridge, Enum event, String json) {
        ((EventBridge) web.getJavascriptInterface(bridge)).onEvent(event.ordinal(), json);
        // The event's ordinal is the number the page would send, so reordering an enum's constants
        // changes what the page must send; idling lets anything the event posted run before the
        // caller asserts.
        idle();
    }

    @Test
    public void setupCommandsAndListenersGoThroughThePlayer() {
        PlayerProvider view = build(Robolectric.buildActivity(FlutterActivity.class).setup().get());
        ShadowWebView web = shadowOf(view.webView);
        controller.PlayerController player = (controller.PlayerController) view.getPlayer();

        // (a) The config is kept and sent as the page's setup; one with an ad tag needs the ADS
        // feature, which the view's licence state (the stored text is no key) does not grant: dropped.
        player.setCurrentItem(config("https://127.0.0.1/live.m3u8", null));
        // Idling lets the posted setup script reach the page before it is read.
        idle();
        String setup = web.getLastEvaluatedJavascript();
        // Only the wrapper is checked exactly: the setup call, then the VPAID skip-workaround
        // registration; the JSON inside is checked piecewise on the next line.
        assertTrue(setup, setup.startsWith("playerInstance.setup({") && setup.endsWith(");vpaidAdSkipWorkaround.registerCallback();"));
        // The file URL shows with JSON-escaped slashes, as the serializer writes them.
        assertTrue(setup, setup.contains("\"file\":\"https:\\/\\/127.0.0.1\\/live.m3u8\"") && setup.contains("\"autostart\":true"));
        assertEquals("https://127.0.0.1/live.m3u8", ((PlaylistItem) player.getPlaylistItem().playlist.get(0)).file);
        // This config needs the ADS feature, so no new setup reaches the page and the last script
        // stays the earlier one; the controller still keeps the new config, as the non-null
        // advertisingSettings shows.
        player.setCurrentItem(config("https://127.0.0.1/live.m3u8", "https://127.0.0.1/vast.xml"));
        idle();
        assertEquals(setup, web.getLastEvaluatedJavascript());
        assertNotNull(player.getPlaylistItem().advertisingSettings);

        // (b) AdPlayerView's numbers register its listeners for the nine events.
        List<String> heard = new ArrayList<>();
        // Each event's listener interface comes from getEventClass, so one proxy can implement all
        // nine and be registered for every number below.
        Enum[] events = {PlaybackEvent.PLAY, PlaybackEvent.PAUSE, SeekEvent.TIME, PlaybackEvent.COMPLETE, SeekEvent.SEEK,
                AdvertisingEvent.AD_COMPLETE, AdvertisingEvent.AD_PAUSE, AdvertisingEvent.AD_TIME, AdvertisingEvent.AD_PLAY};
        Class<?>[] types = new Class<?>[events.length];
        for (int i = 0; i < events.length; i++) {
            types[i] = ((EventType) events[i]).getEventClass();
        }
        Listener listener = (Listener) Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
            switch (method.getName()) {
                // Identity-based hashCode and equals make the proxy behave like a plain object if
                // the player hashes or compares listeners; every other method only records its
                // name.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return "AdPlayerView";
                default: heard.add(method.getName()); return null;
            }
        });
        // Every number must be accepted; a false return means the player did not register the
        // listener for that number.
        for (int number : new int[] {51, 52, 58, 9, 57, 33, 38, 44, 39}) {
            assertTrue("event " + number, player.dispatchEvent(number, listener));
        }

        // (c) Commands before ready wait; the page's ready sends them, then they go at once.
        player.play();
        idle();
        assertEquals(setup, web.getLastEvaluatedJavascript());
        // Ready releases the held play.
        page(web, "SetupBridge", SetupEvent.READY, "{\"setupTime\":10}");
        assertEquals("playerInstance.play(true);", web.getLastEvaluatedJavascript());
        page(web, "PlaybackBridge", PlaybackEvent.PLAY, "{\"oldstate\":\"paused\"}");
        page(web, "SeekBridge", SeekEvent.TIME, "{\"position\":5,\"duration\":60}");
        // The proxy recorded only the two events the page sent, in the order they were sent.
        assertEquals(List.of("onPlay", "onTime"), heard);
        // The position comes from the time event's payload of 5.
        assertEquals(5, player.getPosition(), 0);
        // view.commands reaches the same page; ready has been seen, so the pause goes out at once.
        view.commands.pause();
        idle();
        assertEquals("playerInstance.pause(true);", web.getLastEvaluatedJavascript());
        // seekTo(30) reaches the page as the double 30.0.
        view.commands.seekTo(30);
        idle();
        assertEquals("playerInstance.seek(30.0);", web.getLastEvaluatedJavascript());
        player.stop();
        idle();
        assertEquals("playerInstance.stop();", web.getLastEvaluatedJavascript());

        // (d) Fullscreen reaches the handler and the page's property.
        player.setFullscreen(true, true);
        idle();
        assertEquals("playerInstance.set('fullscreen', true);", web.getLastEvaluatedJavascript());
    }

    @Test
    public void hostLifecycleFansOutToThePlayersParts() {
        ActivityController<FlutterActivity> host = Robolectric.buildActivity(FlutterActivity.class).setup();
        PlayerProvider view = build(host.get());
        ShadowWebView web = shadowOf(view.webView);
        // Started: viewability reports to the visibility dispatchers of both sets.
        assertTrue(view.viewability.listeners.contains(view.playerEvents.viewableEventDispatcher));
        assertTrue(view.viewability.listeners.contains(view.listenerEvents.viewableEventDispatcher));
        // Paused: the web player clears the page's stored mute.
        host.pause();
        idle();
        assertEquals("localStorage.removeItem('jwplayer.mute');", web.getLastEvaluatedJavascript());
        // Destroyed: viewability stops, the provider binding lets go.
        host.stop().destroy();
        idle();
        assertFalse(view.viewability.listeners.contains(view.playerEvents.viewableEventDispatcher));
        // A null provider shows the binding released the view on destroy.
        assertNull(view.binding.provider);
    }

    @Test
    public void hostPauseWithoutAPipControllerPausesThePage() {
        ActivityController<FlutterActivity> host = Robolectric.buildActivity(FlutterActivity.class).setup();
        PlayerProvider view = build(host.get());
        ShadowWebView web = shadowOf(view.webView);
        // Ready is sent first, so the pause goes out at once instead of being held.
        page(web, "SetupBridge", SetupEvent.READY, "{\"setupTime\":10}");
        // Clearing the web player's picture-in-picture controller takes the path where there is
        // none; the host's pause must still pause the page.
        view.webPlayer.pipController = null;
        host.pause();
        idle();
        assertEquals("playerInstance.pause(true);", web.getLastEvaluatedJavascript());
    }
}
