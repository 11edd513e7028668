/*
 * Static formatter that turns seconds into a clock string.
 */
package app.util;

import java.util.Locale;

/**
 * Formats a time in seconds as m:ss, or h:mm:ss from an hour up.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(double seconds) {
        // The sign and any fraction are dropped. -75.9 becomes 75, which gives 1:15. 3725.4
        // becomes 3725, which is 1 hour, 2 minutes and 5 seconds, so 1:02:05.
        long total = (long) Math.abs(seconds);
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long rest = total % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%d:%02d", minutes, rest);
    }
}
