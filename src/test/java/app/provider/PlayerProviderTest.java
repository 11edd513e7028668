/*
 * Builds PlayerProvider the way the app does and checks what it loads into its WebView and how
 * scripts are gated. build stores the app's key text under "jw-license" in the "jw-prefs"
 * preferences before constructing the view, then idles the main looper so the page load and
 * subscriptions have run. Other test classes in the package import build. The first test reads the
 * loaded HTML, the settings and the registered bridges. The second test shows commands waiting for
 * ready and scripts being dropped by the licence check.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.dallalor.source.R;

import io.flutter.embedding.android.FlutterActivity;

import java.nio.charset.StandardCharsets;

import license.LicenseFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PlayerProviderTest {

    /** Builds the player view as AdPlayerView does, after storing what the app stores as the key. */
    static PlayerProvider build(Activity activity) {
        // The key must be stored before construction, because it appears in the page the view
        // loads while it is being built.
        String key = activity.getString(R.string.comeback_later);
        // apply updates the in-memory preferences at once, so the constructor on the next line
        // already sees the value.
        activity.getSharedPreferences("jw-prefs", 0).edit().putString("jw-license", key).apply();
        PlayerProvider view = new PlayerProvider(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void pageIsLoadedWithTheStoredKeyAndAnalyticsAndSubscribed() {
        Activity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        PlayerProvider view = build(activity);
        ShadowWebView web = shadowOf(view.webView);

        assertTrue(view.webView.getSettings().getJavaScriptEnabled());
        // JavaScript is on, but access from file URLs to other origins stays off.
        assertFalse(view.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        ShadowWebView.LoadDataWithBaseURL page = web.getLastLoadDataWithBaseURL();
        // The base URL is the origin against which the page's relative script src is resolved.
        assertEquals("https://intercept.jw/assets/jwplayer/jwplayer_container_debug.html", page.baseUrl);
        // The key is embedded Base64-encoded with NO_WRAP, so no line break splits the quoted
        // script literal.
        String key = Base64.encodeToString(activity.getString(R.string.comeback_later).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(page.data, page.data.contains("<script>jwplayer.key='" + key + "';</script>"));
        assertTrue(page.data, page.data.contains("analyticsValues={\"applicationname\":"));
        assertTrue(page.data, page.data.contains("\"bundleId\":\"" + activity.getPackageName() + "\""));
        assertTrue(page.data, page.data.contains("src=\"jwplayer.js\""));

        // Every event bridge and the playlist-item callback are reachable from the page, and the
        // page subscribes each event group to its bridge.
        for (String name : PlayerProvider.BRIDGE_NAMES) {
            assertNotNull(name, web.getJavascriptInterface(name));
        }
        // The last subscription script is the cast group's, with event number 0; each bridge's
        // onEvent gets the number and the JSON-stringified params.
        assertEquals("playerInstance.on('cast', function(params) { CastBridge.onEvent(0, JSON.stringify(params)); });",
                web.getLastEvaluatedJavascript());
        assertNotNull(web.getJavascriptInterface("PlaylistItemCallback"));
    }

    @Test
    public void scriptsGoThroughTheLicenceGateAndCommandsWaitForReady() {
        PlayerProvider view = build(Robolectric.buildActivity(FlutterActivity.class).setup().get());
        ShadowWebView web = shadowOf(view.webView);
        // The last subscription script is the baseline; any later change shows that a script went
        // out.
        String subscriptions = web.getLastEvaluatedJavascript();

        // Before the page reports ready, a page command waits instead of going out.
        view.commands.play();
        view.commands.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(subscriptions, web.getLastEvaluatedJavascript());

        // The stored text is no key: a script needing a licensed feature is dropped, one needing
        // none goes out.
        view.bridge.runScript("playerInstance.setup({\"advertising\":{}});", true, false, LicenseFeature.ADS);
        view.bridge.runScript("playerInstance.setup({});", true, false, LicenseFeature.SETUP);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(subscriptions, web.getLastEvaluatedJavascript());
        view.bridge.runScript("playerInstance.setup({});", true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playerInstance.setup({});", web.getLastEvaluatedJavascript());
    }
}
