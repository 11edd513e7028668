/*
 * Runs a whole PlayerProvider under Robolectric against a local HTTP server to show that an ad
 * request through the page's ads bridge makes the player block content. The MediaJobsTest helpers
 * serve a VAST file that points at a WAV file. The test asks for a preroll from that tag, then
 * waits until the blockContent script appears in the bridge's pending queue, which it reads by
 * reflection. The finally releases the player and stops the server even when the wait or an
 * assertion fails.
 */
package ads.ima.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.player3.ExoPlayerController;
import app.player3.MediaJobsTest;
import app.player3.PlayerWrapper;
import app.provider.PlayerProvider;

import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.android.FlutterActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeWiringTest {
    @Test
    public void thePlayerViewsAdBridgeBlocksContentForTheTagsAd() throws Exception {
        Map<String, byte[]> files = new java.util.HashMap<>();
        HttpServer server = MediaJobsTest.serve(files);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        files.put("/good.xml", VastAdJobsTest.vast(base + "/ad.wav"));
        files.put("/ad.wav", MediaJobsTest.wav(8000, 30));
        PlayerProvider view = new PlayerProvider(Robolectric.buildActivity(FlutterActivity.class).setup().get());
        try {
            // Idling the main looper lets tasks posted to the main thread during construction run
            // before the bridges are inspected.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowWebView web = shadowOf(view.webView);
            // Before the page is ready the plugin's scripts wait in the bridge's queue, in order.
            java.lang.reflect.Field field = app.webplayer.ScriptState.class.getDeclaredField("pending");
            field.setAccessible(true);
            java.util.List<?> pending = (java.util.List<?>) field.get(view.bridge.pendingQueue);
            java.util.function.BooleanSupplier blocked = () -> pending.stream().anyMatch(
                    s -> "playerInstance.plugins.imaPluginSdk.blockContent();".equals(((app.webplayer.SourceGroup) s).name));
            AdsWebBridge ads = (AdsWebBridge) web.getJavascriptInterface(AdsWebBridge.NAME);
            ads.init(null, null);
            // The ad list is a JSON array holding one break at offset pre, whose tag is the served
            // VAST file.
            ads.requestAds("[{\"offset\":\"pre\",\"tag\":\"" + base + "/good.xml\"}]", true);
            app.player3.MediaJobsTest.waitFor(blocked);
            // The queue's contents serve as the failure message, so a failed check shows which
            // scripts were queued instead.
            assertTrue(pending.toString(), blocked.getAsBoolean());
            // Building the view also registers the DAI bridge under its own name.
            assertTrue(web.getJavascriptInterface(app.ads.ima.ImaDaiBridge.NAME) instanceof app.ads.ima.ImaDaiBridge);
        } finally {
            ExoPlayerController controller = (ExoPlayerController) view.provider.getPlayerSession();
            // The player may never have been created, so it is released only when present.
            if (controller.getPlayer() != null) {
                ((PlayerWrapper) controller.getPlayer()).player.release();
            }
            server.stop(0);
        }
    }
}
