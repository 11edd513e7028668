package app.adcontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.internal.gtm.zzbx;

import input.InputActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.BinaryMessenger;
import plugin.MethodCall;
import plugin.MethodChannel;

/** Calls from the Dart side on the channel that MainActivity opens with TrackingMethodCallHandler. */
@RunWith(RobolectricTestRunner.class)
public class TrackingMethodCallHandlerTest {
    private Activity activity;
    private BinaryMessenger messenger;
    private List<Map<String, String>> hits;

    @Before
    public void setUp() throws Exception {
        Class<? extends Activity> mainActivity;
        try {
            // MainActivity builds only together with the player it shows.
            mainActivity = Class.forName("com.dallalor.source.MainActivity").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            assumeNoException(e);
            return;
        }
        activity = Robolectric.buildActivity(mainActivity).setup().get();
        messenger = ((InputActivity) activity).getFlutterEngine().h().i();
        hits = zzbx.zzg(activity).hits();
        hits.clear();
    }

    /** Sends one call and returns its reply: "success", "notImplemented" or "error ...". */
    private String call(String method, String... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        List<String> replies = new ArrayList<>();
        messenger.send("com.dallalor.source/nativeCalls", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add("error " + errorMessage);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        assertEquals(1, replies.size());
        return replies.get(0);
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
        assertEquals("notImplemented", call("rateApp"));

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
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(weather, launcher);

        assertEquals("success", call("openWeather", "packageId", "id=com.weather.app&hl=en"));
        assertEquals(weather, shadowOf(activity).getNextStartedActivity().getComponent());

        assertEquals("success", call("openWeather", "packageId", "market://details?id=missing.app&hl=en"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=missing.app&hl=en", view.getDataString());
        assertNull(view.getComponent());
    }
}
