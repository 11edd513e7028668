/*
 * Checks three groups of AdUtils helpers. The first parses companion creatives from JSON. The
 * second covers the colour and language helpers and the IMA settings builder. The third launches
 * an ad overlay, and the test reads the intent the Application was asked to start through
 * Robolectric's shadow. For a click it also records the order in which the listener callbacks
 * fire.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import ads.client.AdEventListener;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import creative.CreativeInfo;

import ima.ImaSettingsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {
    @Test
    public void companionCreativesAreParsedFromTheirJson() throws Exception {
        // The full creative supplies every key, and the type "iframe" is expected to come back as
        // 2.
        CreativeInfo full = AdUtils.parseCreative(new JSONObject("{\"click\":\"https://c.test\",\"resource\":\"<p>ad</p>\","
                + "\"type\":\"iframe\",\"height\":250,\"width\":300,\"creativeview\":[\"https://t.test/1\"]}"));
        assertEquals("https://c.test", full.clickUrl);
        assertEquals("<p>ad</p>", full.resource);
        assertEquals(2, full.type);
        assertEquals(250, full.height);
        assertEquals(300, full.width);
        assertEquals(List.of("https://t.test/1"), full.creativeViews);
        // Without type or creativeview the parser still builds a creative, with type 3 and an
        // empty view list rather than null.
        CreativeInfo plain = AdUtils.parseCreative(new JSONObject("{\"click\":\"c\",\"resource\":\"r\",\"height\":1,\"width\":2}"));
        assertEquals(3, plain.type);
        assertTrue(plain.creativeViews.isEmpty());
        // Dropping only width makes the whole result null.
        assertNull(AdUtils.parseCreative(new JSONObject("{\"click\":\"c\",\"resource\":\"r\",\"height\":1}")));
    }

    @Test
    public void coloursLanguagesAndImaSettings() {
        // This is half of white blended over black: each channel gives 255 × 0.5 = 127.5, which
        // comes out as 0x7F, and alpha stays full.
        assertEquals(0xFF7F7F7F, AdUtils.blendWithAlpha(Color.WHITE, Color.BLACK, 0.5f));
        // Alpha 0x80 (128) scaled by 128 gives 0x40 (64), and the red channel and the rest of the
        // colour are unchanged.
        assertEquals(0x40FF0000, AdUtils.scaleAlpha(0x80FF0000, 128));
        // A known code maps to its English name, while an empty or null code falls back to the
        // given default.
        assertEquals("German", AdUtils.resolveLanguage("de", "Unknown"));
        assertEquals("Unknown", AdUtils.resolveLanguage("", "Unknown"));
        assertEquals("Unknown", AdUtils.resolveLanguage(null, "Unknown"));

        // Passing no settings data gives no IMA settings object.
        assertNull(AdUtils.createImaSettings(ImaSdkFactory.getInstance(), null));
        ImaSdkSettings settings = AdUtils.createImaSettings(ImaSdkFactory.getInstance(),
                new ImaSettingsData("s", "ppid-1", 4, "fr", false, "web", "1.2", false, false));
        // Auto-play of ad breaks is expected to be on, and the other getters return the values
        // passed in.
        assertTrue(settings.getAutoPlayAdBreaks());
        assertEquals("fr", settings.getLanguage());
        assertEquals(4, settings.getMaxRedirects());
        assertEquals("web", settings.getPlayerType());
        assertEquals("1.2", settings.getPlayerVersion());
        assertEquals("ppid-1", settings.getPpid());
    }

    @Test
    public void launchOverlayStartsTheAdActivityOrOpensTheClick() {
        Application app = RuntimeEnvironment.getApplication();
        // This parcel holds only version info, and with true passed in the call is expected to
        // start the ads activity.
        AdUtils.launchOverlay(app, new AdOverlayInfoParcel(1, null, null, null, null, null, null,
                new AdOverlayInfoParcel.VersionInfo(true)), true);
        Intent overlay = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.gms.ads.AdActivity", overlay.getComponent().getClassName());
        assertTrue(overlay.getBooleanExtra("com.google.android.gms.ads.internal.overlay.useClientJar", false));
        assertTrue(overlay.getBooleanExtra("shouldCallOnOverlayOpened", false));
        // The intent must carry FLAG_ACTIVITY_NEW_TASK because it is started from the Application
        // rather than from an activity.
        assertTrue((overlay.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        final List<String> heard = new ArrayList<>();
        AdEventListener listener = new AdEventListener() {
            public void onAdClicked() {
                heard.add("clicked");
            }

            public void onAdLeftApplication() {
                heard.add("left");
            }
        };
        // This parcel carries launch info with a click URL and a partner code, and it has the same
        // listener in two slots. One call therefore fires both the click and the left-application
        // callbacks.
        AdUtils.launchOverlay(app, new AdOverlayInfoParcel(4, null, () -> null, listener, () -> heard.add("reported"),
                new AdLaunchInfo("https://click.test/x", "p-9", true), listener, new AdOverlayInfoParcel.VersionInfo(false)), false);
        Intent click = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals("https://click.test/x", click.getDataString());
        assertEquals("p-9", click.getStringExtra("partner_code"));
        // The order matters: the click comes first, then the reporting callback, then leaving the
        // application.
        assertEquals(List.of("clicked", "reported", "left"), heard);
    }
}
