/*
 * Checks the HTML page that PlayerHtmlLoader puts into a WebView. The checks cover the base URL
 * and MIME type, the script tags in manifest order, the license key read from shared preferences,
 * and the analytics values object. Each load uses a fresh WebView and a loader built from new
 * collaborators, so the only state carried between loads is the preferences the test writes. The
 * page is read back from Robolectric's record of the last loadDataWithBaseURL call.
 */
package player.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import analytics.AnalyticsValuesMapper;
import assets.AnalyticsValues;
import cache.BundleCache;
import crypto.CryptoUtils;
import license.LicenseStore;
import settings.AppSettings;
import util.StreamUtils;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PlayerHtmlLoaderTest {

    /**
     * Builds a WebView and a loader, loads the page once and returns what the WebView was given.
     * The result is null if the loader never called loadDataWithBaseURL.
     */
    private static ShadowWebView.LoadDataWithBaseURL load(Context context) {
        WebView webView = new WebView(context);
        new PlayerHtmlLoader(context, webView, new AppSettings(), new BundleCache(), new AnalyticsValues(context),
                new LicenseStore(), new CryptoUtils(), new StreamUtils(), new AnalyticsValuesMapper()).loadPlayerPage();
        return Shadows.shadowOf(webView).getLastLoadDataWithBaseURL();
    }

    @Test
    public void pageCarriesManifestScriptsStoredKeyAndAnalyticsValues() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The key is stored before loading so that the page built next can carry it.
        context.getSharedPreferences("jw-prefs", 0).edit().putString("jw-license", "stored-key").commit();
        ShadowWebView.LoadDataWithBaseURL page = load(context);

        assertEquals("https://intercept.jw/assets/jwplayer/jwplayer_container_debug.html", page.baseUrl);
        assertEquals("text/html", page.mimeType);
        String html = page.data;
        // The scripts the loader wants, in manifest order; the IMA and casting ones only with their modules
        // (the app ships both).
        Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html);
        StringBuilder scripts = new StringBuilder();
        while (src.find()) {
            scripts.append(src.group(1)).append(' ');
        }
        // The trailing space matches the one appended after the last script.
        assertEquals("mobile_workarounds.js jwplayer.js jwplayer.core.js vast.js html5_provider_mobile.js "
                + "native_provider_pool.js native-playlistItem-callback.js related-sdk.js "
                + "skippable-ad-vmap-extension.js dai-plugin-sdk.js ima-plugin-sdk.js casting-provider-sdk.js "
                + "casting-plugin-sdk.js ", scripts.toString());
        // The page carries the key Base64-encoded without line breaks, so the same encoding is
        // built here to search for it.
        String key = Base64.encodeToString("stored-key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(html, html.contains("<script>jwplayer.key='" + key + "';</script>"));
        // The non-greedy group stops at the first "});</script></head>", so the analytics object
        // must be the last script in the head.
        Matcher values = Pattern.compile("<script>analyticsValues=(\\{.*?\\});</script></head>").matcher(html);
        assertTrue(html, values.find());
        JSONObject analytics = new JSONObject(values.group(1));
        assertEquals("com.dallalor.source", analytics.getString("bundleId"));
        assertEquals("android", analytics.getString("sdkplatform"));
        assertEquals(0, analytics.getInt("texttospeech"));

        // With no stored key the page gets an empty one: nothing stands in for it.
        context.getSharedPreferences("jw-prefs", 0).edit().clear().commit();
        html = load(context).data;
        assertTrue(html.contains("<script>jwplayer.key='';</script>"));
        assertFalse(html.contains(key));
    }
}
