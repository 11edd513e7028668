/*
 * Builds an ACTION_VIEW intent for the ad's URL, starts it through ActivityStarter, and on success
 * calls the listener's onAdLeftApplication. The singleton holds no state; all the work is in the
 * static launch.
 */
package overlay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ads.client.AdEventListener;

import com.google.android.gms.internal.ads.zk;

import util.ActivityStarter;

/**
 * Opens an ad click's URL outside the app and tells the listener the user left it.
 */
public final class AdIntentLauncher {
    private static final AdIntentLauncher instance = new AdIntentLauncher();

    private AdIntentLauncher() {
    }

    public static AdIntentLauncher getInstance() {
        return instance;
    }

    /** False when there is nothing to open or no app opens it. */
    public static boolean launch(Context context, AdLaunchInfo info, AdEventListener listener, String partnerCode) {
        // A null info or URL returns false before any intent is built, and the listener is not
        // told.
        if (info == null || info.url == null) {
            zk.b("No URL to open for the ad click.");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The extra comes from the partnerCode argument, not info.partnerCode; a null argument
        // adds none.
        if (partnerCode != null) {
            intent.putExtra("partner_code", partnerCode);
        }
        try {
            ActivityStarter.startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            zk.b("No activity opens " + info.url);
            return false;
        }
        // Reached only after the start succeeded, so a failed launch never reports leaving the
        // app.
        if (listener != null) {
            listener.onAdLeftApplication();
        }
        return true;
    }
}
