/*
 * Answers method-channel calls from the Flutter side by sending analytics hits, replacing the
 * tracker or launching another app. Each tracking branch sends through the static
 * MainActivity.gaTracker, and configureGA replaces that shared tracker, so hits sent afterwards go
 * to the new gaID. Each handled branch replies with result.success(null) and returns. Any other
 * method name gets notImplemented.
 */
package app.adcontext;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.internal.gtm.zzbx;
import com.dallalor.source.MainActivity;

import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class TrackingMethodCallHandler implements MethodChannel.MethodCallHandler {
    /**
     * Used as the Activity for configureGA's tracker lookup, and for the package manager and
     * startActivity in openWeather.
     */
    public final MainActivity activity;

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Whichever trackNotification branch runs sets this, and it is sent once after the
        // if-chain.
        Map hit;
        if (call.method.equals("trackScreen")) {
            String trackerString = (String) call.argument("trackerString");
            Log.e("GDM", "This is the trackerString " + trackerString.toString());
            // '&cd' is the Analytics screen-name field. It is set on the shared tracker, so it
            // stays on later hits from that tracker too.
            MainActivity.gaTracker.set("&cd", trackerString);
            MainActivity.gaTracker.send(new ScreenViewBuilder().build());
            result.success(null);
            return;
        }
        if (call.method.equals("trackNotification")) {
            String urlValue = (String) call.argument("urlValue");
            String pushType = (String) call.argument("pushType");
            String pushTitle = (String) call.argument("pushTitle");
            String moduleName = (String) call.argument("moduleName");
            Tracker tracker;
            // pushType picks the event label: 'sid' uses urlValue, 'mn' or 'mc' uses moduleName,
            // and anything else uses pushTitle plus ' (no_link)'. A null pushType throws
            // NullPointerException here.
            if (pushType.equals("sid")) {
                Log.e("GDM TRACK NOTIFICATION", "This is the trackerString " + urlValue);
                tracker = MainActivity.gaTracker;
                EventBuilder eventBuilder = new EventBuilder();
                // These are the category, action and label fields. All three branches use the same
                // category, action and value 1; only the label differs.
                eventBuilder.set("&ec", "push_alert");
                eventBuilder.set("&ea", "opened");
                eventBuilder.set("&el", urlValue);
                eventBuilder.setValue(1L);
                hit = eventBuilder.build();
            } else if (pushType.equals("mn") || pushType.equals("mc")) {
                Log.e("GDM TRACK NOTIFICATION", "Tracking module " + moduleName);
                tracker = MainActivity.gaTracker;
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.set("&ec", "push_alert");
                eventBuilder.set("&ea", "opened");
                eventBuilder.set("&el", moduleName);
                eventBuilder.setValue(1L);
                hit = eventBuilder.build();
            } else {
                Log.e("GDM TRACK NOTIFICATION", "No trackerString, but here's the push title: " + pushTitle);
                tracker = MainActivity.gaTracker;
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.set("&ec", "push_alert");
                eventBuilder.set("&ea", "opened");
                // For example, a pushTitle of 'Storm warning' gives the label 'Storm warning
                // (no_link)'.
                eventBuilder.set("&el", pushTitle + " (no_link)");
                eventBuilder.setValue(1L);
                hit = eventBuilder.build();
            }
            tracker.send(hit);
            result.success(null);
            return;
        }
        if (call.method.equals("trackNativeAd")) {
            String nativeAdId = (String) call.argument("nativeAdID");
            Log.e("GDM TRACK NATIVE AD", "Got native ad: " + nativeAdId);
            Tracker tracker = MainActivity.gaTracker;
            EventBuilder eventBuilder = new EventBuilder();
            eventBuilder.set("&ec", "native_ad");
            eventBuilder.set("&ea", "viewed");
            eventBuilder.set("&el", nativeAdId);
            // Native-ad views carry value 0, unlike the value 1 on notification opens.
            eventBuilder.setValue(0L);
            tracker.send(eventBuilder.build());
            result.success(null);
            return;
        }
        if (call.method.equals("configureGA")) {
            String gaId = (String) call.argument("gaID");
            Activity activity = this.activity;
            int marker = GoogleAnalytics.marker;
            // Replaces the shared tracker with one for the given gaID; from then on, every
            // tracking branch sends to it.
            MainActivity.gaTracker = zzbx.zzg(activity).zzc().newTracker(gaId);
            result.success(null);
            return;
        }
        if (call.method.equals("openWeather")) {
            // The package name is the text after the first '=' up to the next '=' or '&'. For
            // example, 'details?id=com.example.app&hl=en' gives 'com.example.app'. Text with no
            // '=' throws ArrayIndexOutOfBoundsException.
            String[] split = call.argument("packageId").toString().split("=");
            String packageName = split[1].split("&")[0];
            Intent launchIntentForPackage = this.activity.getPackageManager().getLaunchIntentForPackage(packageName);
            Activity activity = this.activity;
            // If no launch intent exists for that package, the whole packageId is opened as a URI
            // with a VIEW intent instead.
            if (launchIntentForPackage == null) {
                launchIntentForPackage = new Intent("android.intent.action.VIEW", Uri.parse((String) call.argument("packageId")));
            }
            activity.startActivity(launchIntentForPackage);
            result.success(null);
            return;
        }
        result.notImplemented();
    }

    public TrackingMethodCallHandler(MainActivity activity) {
        this.activity = activity;
    }
}
