package util;

/**
 * Message helpers: newBuilder starts a message with its given prefix.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder(prefix);
    }
}
