package app.util;

/**
 * String-building helper for messages.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
