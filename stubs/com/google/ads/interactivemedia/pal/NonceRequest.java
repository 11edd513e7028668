// Stand-in for the PAL SDK's com.google.ads.interactivemedia.pal.NonceRequest: what a nonce is asked for.
package com.google.ads.interactivemedia.pal;

/**
 * PAL's NonceRequest carries many more settings, such as a descriptions URL and player version;
 * only these two are kept, and nothing reads them back.
 */
public final class NonceRequest {
    private final String playerType;
    private final boolean willAdAutoPlay;

    private NonceRequest(String playerType, boolean willAdAutoPlay) {
        this.playerType = playerType;
        this.willAdAutoPlay = willAdAutoPlay;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String playerType;
        private boolean willAdAutoPlay;

        public Builder playerType(String playerType) {
            this.playerType = playerType;
            return this;
        }

        public Builder willAdAutoPlay(boolean willAdAutoPlay) {
            this.willAdAutoPlay = willAdAutoPlay;
            return this;
        }

        public NonceRequest build() {
            return new NonceRequest(playerType, willAdAutoPlay);
        }
    }
}
