/*
 * Finds an Activity by unwrapping context layers, and wraps an Activity in a weak reference.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

/**
 * Finds the Activity behind a context and holds it weakly, so analytics never keep it alive.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity unwrap(Context context) {
        // Example: a themed wrapper around an Activity returns the Activity, while an application
        // context ends the loop at its non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static WeakReference<Activity> wrap(Activity activity) {
        return new WeakReference<>(activity);
    }
}
