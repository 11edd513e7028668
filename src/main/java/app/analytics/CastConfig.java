/*
 * Gives each config one Logger, which writes every step string to the debug log under the tag
 * CastConfig.
 */
package app.analytics;

import android.util.Log;

/**
 * Cast analytics; its logger records the steps of a cast session ("se": the page's setup ended).
 */
public final class CastConfig {

    public static final class Logger {
        public void log(String step) {
            Log.d("CastConfig", step);
        }
    }

    public final Logger logger = new Logger();
}
