// Stands in for the IMA SDK's ad error (not served): a code and a message.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public enum AdErrorCode {
        INTERNAL_ERROR(1000), VAST_LOAD_TIMEOUT(301), UNKNOWN_AD_RESPONSE(1010), FAILED_TO_REQUEST_ADS(1005),
        ADS_REQUEST_NETWORK_ERROR(1012), INVALID_ARGUMENTS(1101), PLAYLIST_NO_CONTENT_TRACKING(1205),
        VAST_EMPTY_RESPONSE(1009), VIDEO_PLAY_ERROR(400), UNKNOWN_ERROR(1900);

        final int number;

        AdErrorCode(int number) {
            this.number = number;
        }
    }

    private final AdErrorCode code;

    /**
     * Unlike IMA's AdError, no error type (load or play) is taken or kept.
     */
    public AdError(AdErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    public AdErrorCode getErrorCode() {
        return code;
    }

    public int getErrorCodeNumber() {
        return code.number;
    }
}
