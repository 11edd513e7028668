/*
 * Drives the tracking method channel through AppDriver, passing string arguments, and checks the
 * result strings and the analytics hits they produce. Each test first configures the tracker with
 * configureGA, and every later hit carries that tracker id in "&tid". Hits are read from a shared
 * list taken from the activity, which setUp empties so each test sees only its own. The last test
 * registers a launchable package in the Robolectric package manager to check how openWeather picks
 * between launching an app and viewing a link.
 */
package app.adcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.internal.gtm.zzbx;

import com.dallalor.source.AppDriver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Calls from the Dart side on the channel that MainActivity opens with TrackingMethodCallHandler. */
@RunWith(RobolectricTestRunner.class)
public class TrackingMethodCallHandlerTest {
    private AppDriver app;
    private Activity activity;
    private List<Map<String, String>> hits;

    @Before
    public void setUp() {
        app = new AppDriver();
        activity = app.activity;
        // The same list object keeps collecting hits, so clearing it here (not copying it) is what
        // lets assertions compare against it directly.
        hits = zzbx.zzg(activity).hits();
        hits.clear();
    }

    /**
     * Reads the varargs as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
     * the missing value.
     */
    private String call(String method, String... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return app.call(method, arguments);
    }

    private static Map<String, String> hit(String... keysAndValues) {
        Map<String, String> hit = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            hit.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return hit;
    }

    @Test
    public void trackingCallsSendHitsThroughTheConfiguredTracker() {
        assertEquals("success", call("configureGA", "gaID", "UA-1"));
        assertEquals("success", call("trackScreen", "trackerString", "Home"));
        assertEquals("success", call("trackNotification", "pushType", "sid", "urlValue", "story-5",
                "moduleName", "weather", "pushTitle", "Storm"));
        assertEquals("success", call("trackNativeAd", "nativeAdID", "ad-8"));
        // An unknown method answers "notImplemented" and adds no hit, which the three-element list
        // below confirms.
        assertEquals("notImplemented", call("rateApp"));

        // The screen name set by trackScreen stays in "&cd" on the later event hits; the push
        // opens with value 1 and label from urlValue, while the native ad view has value 0.
        assertEquals(List.of(
                hit("&tid", "UA-1", "&cd", "Home", "&t", "screenview"),
                hit("&tid", "UA-1", "&cd", "Home", "&t", "event", "&ec", "push_alert", "&ea", "opened",
                        "&el", "story-5", "&ev", "1"),
                hit("&tid", "UA-1", "&cd", "Home", "&t", "event", "&ec", "native_ad", "&ea", "viewed",
                        "&el", "ad-8", "&ev", "0")), hits);
    }

    @Test
    public void notificationLabelDependsOnPushType() {
        call("configureGA", "gaID", "UA-1");
        // For "mn" and "mc" the label is the moduleName; any other type, here "other", gets the
        // pushTitle followed by " (no_link)".
        for (String pushType : new String[] {"mn", "mc", "other"}) {
            call("trackNotification", "pushType", pushType, "urlValue", "story-5", "moduleName", "weather",
                    "pushTitle", "Storm");
        }
        assertEquals(List.of("weather", "weather", "Storm (no_link)"),
                List.of(hits.get(0).get("&el"), hits.get(1).get("&el"), hits.get(2).get("&el")));
    }

    @Test
    public void openWeatherLaunchesThePackageOrViewsTheWholeString() {
        ComponentName weather = new ComponentName("com.weather.app", "com.weather.app.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(weather);
        // A MAIN/LAUNCHER filter is what lets the package manager return a launch intent for the
        // package, so without it the first call would fall back to a view intent.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weather, launcher);

        // The package name is the text after "id=" up to "&", so "id=com.weather.app&hl=en"
        // resolves to com.weather.app and that activity is started.
        assertEquals("success", call("openWeather", "packageId", "id=com.weather.app&hl=en"));
        assertEquals(weather, shadowOf(activity).getNextStartedActivity().getComponent());

        // missing.app has no activity, so the whole string, scheme and query included, becomes the
        // data of an ACTION_VIEW intent with no component.
        assertEquals("success", call("openWeather", "packageId", "market://details?id=missing.app&hl=en"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=missing.app&hl=en", view.getDataString());
        assertNull(view.getComponent());
    }
}
