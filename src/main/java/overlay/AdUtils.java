/*
 * Static helpers for ad overlays: parsing a creative from JSON, colour blending and alpha scaling,
 * theme attribute lookups, building IMA SDK settings, turning a language code into an English
 * display name, and opening an ad overlay. The only instance method hands out the shared Handler
 * from HandlerHolder for dependency injection. The helpers keep no state of their own and can be
 * called in any order. launchOverlay either starts AdActivity with the parcel as an extra or runs
 * the parcel's listeners and hands off to AdIntentLauncher.
 */
package overlay;

import di.HandlerHolder;
import di.ModuleProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.Hu;

import ads.client.AdEventListener;

import creative.CreativeInfo;

import ima.ImaSettingsData;

import parser.AdTypeParser;

import services.ToolsProvider;

import theme.AttributeResolver;

import util.ActivityStarter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils implements ModuleProvider {

    public static final int[] themeAttributes = {2130969024};

    /**
     * Needs "click", "resource", "height" and "width"; if any is missing or the wrong type, the
     * JSONException is caught and null is returned. "type" and "creativeview" are optional.
     */
    public static CreativeInfo parseCreative(JSONObject json) {
        try {
            String clickUrl = json.getString("click");
            String resource = json.getString("resource");
            int type;
            String typeName = json.optString("type");
            
            // optString returns an empty string for a missing key, so an absent or empty "type"
            // falls back to 3.
            if (typeName.isEmpty()) {
                type = 3;
            } else {
                // Uppercasing with Locale.US keeps the result independent of the device locale.
                // Under a Turkish locale, for example, "i" would otherwise become a dotted capital
                // I.
                type = AdTypeParser.parse(typeName.toUpperCase(Locale.US));
            }
            
            int height = json.getInt("height");
            int width = json.getInt("width");
            List arrayList;
            
            if (json.has("creativeview")) {
                arrayList = new ArrayList();
                JSONArray creativeViews = json.getJSONArray("creativeview");
                for (int i = 0; i < creativeViews.length(); i++) {
                    arrayList.add(creativeViews.getString(i));
                }
            } else {
                // An immutable empty list, so callers must not add to the creative-view list when
                // the key was absent.
                arrayList = Collections.emptyList();
            }
            return new CreativeInfo(clickUrl, height, width, resource, type, arrayList);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int resolveColor(View view, int i) {
        return AttributeResolver.resolveOrThrow(view.getContext(), i, view.getClass().getCanonicalName());
    }

    /**
     * Scales the overlay colour i2's own alpha by the alpha argument, then composites it over base
     * colour i. For example, i2 alpha 200 with alpha 0.5 gives Math.round(100.0) = 100 before
     * compositing.
     */
    public static int blendWithAlpha(int i, int i2, float alpha) {
        float alpha2 = (float) Color.alpha(i2);
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, Math.round(alpha * alpha2)), i);
    }

    @Override
    public Object provideHandler() {
        Handler handler = HandlerHolder.handler;
        // Throws NullPointerException if HandlerHolder.handler has not been assigned before this
        // call.
        Objects.requireNonNull(handler, "Cannot return null from a non-@Nullable @Provides method");
        return handler;
    }

    /**
     * A null data object gives null settings. Otherwise it creates fresh settings with auto-play
     * of ad breaks on and five fields copied from data.
     */
    public static ImaSdkSettings createImaSettings(ImaSdkFactory factory, ImaSettingsData data) {
        if (data == null) {
            return null;
        }
        ImaSdkSettings createImaSdkSettings = factory.createImaSdkSettings();
        createImaSdkSettings.setAutoPlayAdBreaks(true);
        createImaSdkSettings.setLanguage(data.language);
        createImaSdkSettings.setMaxRedirects(data.maxRedirects);
        createImaSdkSettings.setPlayerType(data.playerType);
        createImaSdkSettings.setPlayerVersion(data.playerVersion);
        createImaSdkSettings.setPpid(data.ppid);
        return createImaSdkSettings;
    }

    /**
     * Tries the whole code, then its first two characters, then its first three, and keeps the
     * first non-empty English display name. With no name it returns the code unchanged. A null
     * code returns defaultName. An empty code also returns defaultName: no prefix is tried, and
     * the empty check then applies.
     */
    public static String resolveLanguage(String languageCode, String defaultName) {
        if (languageCode != null) {
            Locale locale = new Locale(languageCode);
            Locale locale2 = Locale.ENGLISH;
            String displayLanguage = locale.getDisplayLanguage(locale2);
            boolean z = !displayLanguage.isEmpty();
            if (!z && languageCode.length() >= 2) {
                displayLanguage = new Locale(languageCode.substring(0, 2)).getDisplayLanguage(locale2);
                z = !displayLanguage.isEmpty();
            }
            if (!z && languageCode.length() >= 3) {
                displayLanguage = new Locale(languageCode.substring(0, 3)).getDisplayLanguage(locale2);
                z = !displayLanguage.isEmpty();
            }
            if (z) {
                languageCode = displayLanguage;
            }
            if (languageCode.isEmpty()) {
                return defaultName;
            }
        } else {
            languageCode = defaultName;
        }
        return languageCode;
    }

    /**
     * Multiplies the colour's alpha by i2/255 using integer division. For example, alpha 200 with
     * i2 128 gives 25600 / 255 = 100.
     */
    public static int scaleAlpha(int i, int i2) {
        return ColorUtils.setAlphaComponent(i, (Color.alpha(i) * i2) / 255);
    }

    /**
     * Returns the raw data word of the resolved attribute, or the default i2 when the attribute
     * does not resolve.
     */
    public static int getThemeValueOrDefault(Context context, int i, int i2) {
        TypedValue value = AttributeResolver.resolve(context, i);
        return value != null ? value.data : i2;
    }

    public static final void launchOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean z) {
        int i = adOverlayInfoParcel.l;
        // The AdActivity path is skipped only when l is 4 and d is null. Every other combination
        // starts the activity.
        if (i != 4 || adOverlayInfoParcel.d != null) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.n.e);
            intent.putExtra("shouldCallOnOverlayOpened", z);
            // A one-entry bundle holds the parcel and is itself stored as an extra under the same
            // key.
            Bundle bundle = new Bundle(1);
            bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
            // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ToolsProvider.activityStarter();
            ActivityStarter.startActivity(context, intent);
        } else {
            // The listeners are invoked before the launch, and each one only if present.
            AdEventListener adEventListener = adOverlayInfoParcel.c;
            if (adEventListener != null) {
                adEventListener.onAdClicked();
            }
            Hu hu = adOverlayInfoParcel.z;
            if (hu != null) {
                hu.v();
            }
            Activity activity = adOverlayInfoParcel.e.q();
            AdLaunchInfo launchInfo = adOverlayInfoParcel.b;
            // The activity is used only when launchInfo asks for it and one is available.
            // Otherwise the caller's context is used.
            Context context2 = (launchInfo != null && launchInfo.preferActivityContext && activity != null) ? activity : context;
            ToolsProvider.intentLauncher();
            // With no launchInfo, both launchInfo and the partner code reach AdIntentLauncher as
            // null.
            String partnerCode = launchInfo != null ? launchInfo.partnerCode : null;
            AdIntentLauncher.launch(context2, launchInfo, adOverlayInfoParcel.j, partnerCode);
        }
    }

    /**
     * Null-safe equality. The same reference, including both null, gives true. A null a against a
     * non-null b gives false. Otherwise a.equals(b) decides.
     */
    public static boolean objectsEqual(Object a, Object b) {
        if (a != b) {
            return a != null && a.equals(b);
        }
        return true;
    }
}
