/*
 * Writes ads messages to the platform log at warning level under a single fixed tag.
 */
package util;

import android.util.Log;

/**
 * Ads log lines, under the "Ads" tag.
 */
public final class AdLogger {
    private AdLogger() {
    }

    public static void log(String message) {
        Log.w("Ads", message);
    }
}
