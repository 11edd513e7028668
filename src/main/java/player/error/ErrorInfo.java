/*
 * An immutable pair of ints, read straight from its public fields.
 */
package player.error;

/**
 * A mapped playback error: the numeric code the page shows and the error type.
 */
public final class ErrorInfo {
    public final int errorCode;
    public final int errorType;

    public ErrorInfo(int errorCode, int errorType) {
        this.errorCode = errorCode;
        this.errorType = errorType;
    }
}
