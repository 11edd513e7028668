/*
 * Drives MainActivity under Robolectric as Dart and the web page would. The constructor records
 * the sizes of four shared recording lists, then launches the activity. call() sends
 * method-channel messages, createView() asks the engine's platform-view registry for the player
 * view, pageEvent() feeds JSON to EventBridge subscribers or to JavaScript interfaces on the
 * player's WebView, and step() runs lifecycle, tap and wait steps. Each action ends by idling the
 * main looper, and received() then reports only entries added since the previous look.
 */
package com.dallalor.source;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.player.bridge.EventBridge;
import app.player3.MediaJobsTest;
import app.provider.PlayerProvider;

import com.comscore.Analytics;
import com.google.android.gms.internal.gtm.zzbx;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.plugin.platform.PlatformView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Plays the Dart side and the page for MainActivity under Robolectric (tests and AppSession): it
 * launches the activity, sends channel calls, asks the engine's registry for the platform view,
 * delivers page events to the player's event bridges and runs lifecycle steps, and lists what the
 * stand-ins received since the last look. Run with @Config(shadows = AppDriver.PageScripts.class).
 */
public class AppDriver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public PlatformView view;
    /**
     * Last player view found under the platform view; kept so playerView() still returns it after
     * fullscreen moves it out, and cleared by each createView().
     */
    private PlayerProvider player;
    /**
     * Pre-incremented in createView(), so the first view gets id 1.
     */
    private int viewIds;
    /**
     * Count of entries already reported per recording list: 0 hits, 1 Firebase events, 2 comScore
     * calls, 3 evaluated scripts, matching next()'s kind argument.
     */
    private final int[] seen = new int[4];

    public AppDriver() {
        // The stand-ins' records live as long as the JVM; only what this launch causes counts.
        seen[0] = zzbx.zzg(null).hits().size();
        seen[1] = FirebaseAnalytics.getInstance(null).events().size();
        seen[2] = Analytics.log().size();
        seen[3] = PageScripts.scripts.size();
        // setup() takes the activity through create, start, resume and visible, so the engine and
        // its channel exist when the constructor returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Sends a call on the app's channel; the reply is "success", "notImplemented" or "error ...". */
    public String call(String method, Object arguments) {
        // Collects whatever the handler answers; several replies come back joined by commas, and
        // none as "no reply".
        List<String> replies = new ArrayList<>();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().send("com.dallalor.source/nativeCalls", new MethodCall(method, arguments),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        replies.add("success");
                    }

                    public void error(String code, String message, Object details) {
                        replies.add("error " + message);
                    }

                    public void notImplemented() {
                        replies.add("notImplemented");
                    }
                });
        idle();
        return replies.isEmpty() ? "no reply" : String.join(", ", replies);
    }

    /** Asks for the platform view as Dart does; the engine attaches it to the activity. */
    public PlatformView createView(Map<String, Object> params) {
        player = null;
        // Each created view gets a fresh id, and the registry builds it from the creation params
        // as it would for Dart.
        view = activity.getFlutterEngine().getPlatformViewsController().getRegistry().create("<platform-view-type>", activity, ++viewIds, params);
        // Adds the view at match-parent size to the activity's content, so it sits in the window's
        // view tree.
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(-1, -1));
        idle();
        return view;
    }

    /** The player view, once the view added it (after the nonce answered), else null; fullscreen may move it out. */
    public PlayerProvider playerView() {
        ViewGroup adView = (ViewGroup) view.getView();
        // The player view is the view's first child; until one is added, the last one found, or
        // null, is returned.
        if (adView.getChildCount() > 0) {
            player = (PlayerProvider) adView.getChildAt(0);
        }
        return player;
    }

    /** Delivers a page event ("name" or "Bridge.name") to the bridge that subscribes it. */
    public String pageEvent(String name, String json) throws Exception {
        if (view == null || playerView() == null) {
            return "no player view";
        }
        // The first match wins. A name matches either bare or prefixed with the bridge name, and
        // its position in eventNames is the index onEvent receives: for example, "time" listed
        // third gives onEvent(2, json).
        for (EventBridge bridge : playerView().eventBridges) {
            String bridgeName = (String) field(bridge, "bridgeName");
            String[] names = (String[]) field(bridge, "eventNames");
            for (int i = 0; i < names.length; i++) {
                if (name.equals(names[i]) || name.equals(bridgeName + "." + names[i])) {
                    bridge.onEvent(i, json);
                    idle();
                    return bridgeName + ".onEvent(" + i + ")";
                }
            }
        }
        // Other page answers ("WebResultHandler.getCues") and calls ("NativeProviderBridge.play") go to the
        // interface registered under that name.
        String[] call = name.split("\\.");
        // Only a two-part name is looked up among the JavaScript interfaces registered on the
        // player's WebView; a one-part name with no subscriber falls through to the "no bridge"
        // reply.
        Object target = call.length == 2 ? shadowOf(playerView().webView).getJavascriptInterface(call[0]) : null;
        if (target != null) {
            // Invokes the first public method with that name, using arguments converted from the
            // JSON by arguments().
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(call[1])) {
                    method.invoke(target, arguments(method.getParameterTypes(), json));
                    idle();
                    return name + "(json)";
                }
            }
        }
        return "no bridge has " + name;
    }

    /** One String takes the JSON as it is; other forms take a JSON array of the arguments ("[1.5]"), none "{}". */
    private static Object[] arguments(Class<?>[] types, String json) throws Exception {
        if (types.length == 1 && types[0] == String.class) {
            return new Object[] {json};
        }
        // With no parameters the JSON is ignored. Otherwise it must be an array whose positions
        // follow the parameter order: "[1.5]" for one float gives 1.5f.
        JSONArray values = types.length == 0 ? new JSONArray() : new JSONArray(json);
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // int, float and boolean are read as such; any other type gets the element's string
            // form, or null for a JSON null.
            arguments[i] = types[i] == int.class ? values.getInt(i) : types[i] == float.class ? (float) values.getDouble(i)
                    : types[i] == boolean.class ? values.getBoolean(i) : values.isNull(i) ? null : values.getString(i);
        }
        return arguments;
    }

    private static Object field(EventBridge bridge, String name) throws ReflectiveOperationException {
        // Reads private EventBridge fields by reflection, so renaming bridgeName or eventNames
        // makes pageEvent() throw NoSuchFieldException at run time.
        Field field = EventBridge.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(bridge);
    }

    /**
     * back, stop, rotate (to landscape), dispose, "wait N" (N seconds pass on the main thread, and in real
     * time for the native provider's media threads while it has media), or "tap ID": a click on the view
     * with that resource id name under the player view, or, as a touch would, on its nearest parent that
     * takes clicks (tap controls_frame taps the player).
     */
    public String step(String step) {
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.equals("stop")) {
            controller.pause().stop();
        } else if (step.equals("dispose")) {
            view.dispose();
        } else if (step.equals("rotate")) {
            // Copies the current configuration and changes only the orientation, so every other
            // setting stays as it is.
            Configuration landscape = new Configuration(activity.getResources().getConfiguration());
            landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
            controller.configurationChange(landscape);
            // The view root hands the change down the view tree.
            activity.getWindow().getDecorView().dispatchConfigurationChanged(landscape);
        } else if (step.startsWith("tap ")) {
            // An unknown id name makes getIdentifier return 0, which leads to the "no view to tap"
            // reply.
            int id = activity.getResources().getIdentifier(step.substring(4).trim(), "id", activity.getPackageName());
            View target = id == 0 || view == null || playerView() == null ? null : playerView().findViewById(id);
            // Walks up the parents until one has a click listener, so a tap on a child of a
            // clickable frame clicks the frame; the walk stops at the first parent that is not a
            // View.
            while (target != null && !target.hasOnClickListeners()) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            if (target == null) {
                return "no view to tap: " + step.substring(4).trim();
            }
            target.performClick();
        } else if (step.startsWith("wait ")) {
            long seconds = Long.parseLong(step.substring(5).trim());
            if (player != null && player.provider.mediaSource != null) {
                // The native provider's media threads run in real time: the seconds pass in slices alongside them.
                long end = SystemClock.uptimeMillis() + seconds * 1000;
                // Example: "wait 61" sets end to the current uptime plus 61,000 ms and waits until
                // SystemClock reaches it.
                MediaJobsTest.waitFor(() -> SystemClock.uptimeMillis() >= end);
            } else {
                // Without media, the main looper's clock moves ahead by the given seconds and runs
                // every task due in that span.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            }
        } else {
            return "unknown step " + step;
        }
        idle();
        return "done";
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-ins received since the last call: hits, Firebase events, comScore calls, scripts, intents. */
    public List<String> received() {
        List<String> lines = new ArrayList<>();
        // Each hit map is printed through a TreeMap, so its keys come out sorted and lines compare
        // stably.
        List<Map<String, String>> hits = zzbx.zzg(activity).hits();
        for (Map<String, String> hit : next(hits, 0)) {
            lines.add("hit " + new TreeMap<>(hit));
        }
        for (Map.Entry<String, Bundle> event : next(FirebaseAnalytics.getInstance(activity).events(), 1)) {
            Map<String, Object> params = new TreeMap<>();
            for (String key : event.getValue().keySet()) {
                params.put(key, event.getValue().get(key));
            }
            lines.add("firebase " + event.getKey() + " " + params);
        }
        for (String call : next(Analytics.log(), 2)) {
            lines.add("comscore " + call);
        }
        for (String script : next(PageScripts.scripts, 3)) {
            lines.add("script " + script);
        }
        // Started-activity intents are drained from the shadow one at a time, so each is reported
        // once without needing a counter.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            lines.add("intent " + intent.getAction() + " " + intent.getComponent() + " " + intent.getDataString());
        }
        return lines;
    }

    private <T> List<T> next(List<T> all, int kind) {
        // Locks on the list itself, which is the monitor a Collections.synchronizedList such as
        // PageScripts.scripts uses, so no append can land mid-copy.
        synchronized (all) {
            // Math.min guards against a list shorter than the saved count. For example, seen 3
            // with 5 entries returns entries 3 and 4 and saves 5.
            List<T> fresh = new ArrayList<>(all.subList(Math.min(seen[kind], all.size()), all.size()));
            seen[kind] = all.size();
            return fresh;
        }
    }

    /** JSON text as the maps and lists the standard codec gives Dart's arguments. */
    public static Object decode(String json) throws Exception {
        // Wraps the text in brackets so that any JSON value, even a bare number, parses: "1.5" is
        // read as the element of [1.5]. Empty text gives null, which call() sends as no arguments.
        return json.isEmpty() ? null : plain(new JSONArray("[" + json + "]").get(0));
    }

    /**
     * Turns JSONObject into HashMap and JSONArray into ArrayList at every depth, and
     * JSONObject.NULL into null; numbers, strings and booleans pass through as parsed.
     */
    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** Keeps every script the app sends to a page, in order. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Static and shared by every WebView and every driver in the JVM, which is why each driver
         * counts only from the list's size at launch.
         */
        public static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before delegating, so the default shadow still keeps it as the last
            // evaluated script.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }
}
