/*
 * Logs each line at info level through android.util.Log under the tag fixed at construction.
 */
package app.logging;

import android.util.Log;

/**
 * Writes lines of the player's log under one tag.
 */
public final class LogWriter {
    private final String tag;

    public LogWriter(String tag) {
        this.tag = tag;
    }

    public static void write(LogWriter writer, String line) {
        Log.i(writer.tag, line);
    }
}
