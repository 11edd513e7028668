/*
 * Collects separate helpers for the ads bridge: reflective registration of generated Flutter
 * plugins, a provider that hands out the shared executor from ExecutorHolder, checks on an ad
 * session's started and finished flags, null-safe equality, and conversion of settings data to and
 * from JSON. The get method reads ExecutorHolder.executor on each call, so that field must be set
 * before anything asks this provider for a value.
 */
package ads.bridge;

import inject.ExecutorHolder;
import inject.ModuleProvider;

import ima.ImaSettingsData;


import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import omsession.OmAdSession;

public class AdsPlugin implements ModuleProvider {
    // android.R.attr.name, android.R.attr.id, android.R.attr.tag
    public static final int[] nameIdTagAttrs = {16842755, 16842960, 16842961};
    // android.R.attr.name, android.R.attr.tag
    public static final int[] nameTagAttrs = {16842755, 16842961};

    /**
     * Looks up the static registerWith(FlutterEngine) method by reflection and invokes it with a
     * null receiver, as a static method needs. Any exception, whether the method is missing or
     * registration itself throws, is logged under the GeneratedPluginsRegister tag and swallowed,
     * so the caller never sees the failure.
     */
    public static void registerPlugins(FlutterEngine engine) {
        try {
            GeneratedPluginRegistrant.class.getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, engine);
        } catch (Exception e) {
            Log.e("GeneratedPluginsRegister", "Tried to automatically register plugins with FlutterEngine (" + engine + ") but could not find or invoke the GeneratedPluginRegistrant.");
            Log.e("GeneratedPluginsRegister", "Received exception while registering", e);
        }
    }

    @Override // inject.ModuleProvider
    public Object get() {
        // Throws NullPointerException with this message when ExecutorHolder.executor is null. It
        // never returns null.
        return Objects.requireNonNull(ExecutorHolder.executor, "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * The started flag is checked first, so a session that was never started but is marked
     * finished reports "AdSession is not started". Only a started, unfinished session returns
     * without an exception.
     */
    public static void checkAdSession(OmAdSession hostView) {
        if (!hostView.started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (hostView.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }

    /**
     * Two nulls are equal, a null first argument never equals a non-null second, and otherwise the
     * first argument's equals decides.
     */
    public static boolean objectsEqual(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    /**
     * A null object gives null. Missing keys fall back to null for the strings, 0 for maxRedirects
     * and false for the three flags.
     */
    public ImaSettingsData parseImaSettings(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new ImaSettingsData(json.optString("sessionId", null), json.optString("ppid", null), json.optInt("maxRedirects", 0), json.optString("language", null), json.optBoolean("doesRestrictToCustomPlayer", false), json.optString("playerType", null), json.optString("playerVersion", null), json.optBoolean("autoPlayAdBreaks", false), json.optBoolean("isDebugMode", false));
    }

    /**
     * putOpt skips null values, so null strings leave their key out. The key names match those
     * read by parseImaSettings.
     */
    public JSONObject serializeImaSettings(ImaSettingsData imaSettingsData) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("autoPlayAdBreaks", imaSettingsData.autoPlayAdBreaks);
            json.putOpt("language", imaSettingsData.language);
            json.putOpt("maxRedirects", imaSettingsData.maxRedirects);
            json.putOpt("playerType", imaSettingsData.playerType);
            json.putOpt("playerVersion", imaSettingsData.playerVersion);
            json.putOpt("ppid", imaSettingsData.ppid);
            json.putOpt("sessionId", imaSettingsData.sessionId);
            json.putOpt("isDebugMode", imaSettingsData.isDebugMode);
            json.putOpt("doesRestrictToCustomPlayer", imaSettingsData.doesRestrictToCustomPlayer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
