/*
 * Immutable options object built from the mutable AdOptionsBuilder. The builder's setters return
 * the builder for chaining, and build() copies its current values into a new AdOptions. Every
 * copied field is final, so later builder changes do not affect options already built. The
 * mediaInfo field still points to the same VideoOptions reference as the builder's.
 */
package app.ads.core;

import adsapi.VideoOptions;

@Deprecated
public final class AdOptions {

    private final boolean autoPlay;
    private final boolean captionsEnabled;
    private final int maxWidth;
    private final int maxHeight;
    private final VideoOptions mediaInfo;
    private final boolean muted;
    private final int repeatMode;

    /**
     * Reads each builder field through its static accessor, so the builder can be changed or
     * reused afterwards without affecting this instance.
     */
    AdOptions(AdOptionsBuilder builder) {
        autoPlay = AdOptionsBuilder.autoPlayOf(builder);
        maxWidth = AdOptionsBuilder.maxWidthOf(builder);
        maxHeight = AdOptionsBuilder.maxHeightOf(builder);
        muted = AdOptionsBuilder.mutedOf(builder);
        repeatMode = AdOptionsBuilder.repeatModeOf(builder);
        mediaInfo = AdOptionsBuilder.mediaInfoOf(builder);
        captionsEnabled = AdOptionsBuilder.captionsEnabledOf(builder);
    }

    public int getRepeatMode() {
        return this.repeatMode;
    }

    @Deprecated
    public int getMaxWidth() {
        return this.maxWidth;
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    public VideoOptions getMediaInfo() {
        return this.mediaInfo;
    }

    public boolean getMuted() {
        return this.muted;
    }

    public boolean getAutoPlay() {
        return this.autoPlay;
    }

    public final boolean getCaptionsEnabled() {
        return this.captionsEnabled;
    }

    /**
     * Mutable and unsynchronized. One builder can produce several AdOptions, each a snapshot of
     * the builder at its own build() call.
     */
    public static final class AdOptionsBuilder {

        private boolean autoPlay;
        private boolean captionsEnabled;
        private int maxWidth;
        private int maxHeight;
        private VideoOptions mediaInfo;
        private boolean muted;
        private int repeatMode;

        /**
         * Defaults are maxWidth -1, maxHeight 0, repeatMode 1 and all booleans false, and
         * mediaInfo stays null unless it is set. Example: new
         * AdOptionsBuilder().setMuted(true).build() gives muted true, repeatMode 1 and maxWidth
         * -1.
         */
        public AdOptionsBuilder() {
            super();
            AdOptionsBuilder.this.autoPlay = false;
            maxWidth = -1;
            maxHeight = 0;
            muted = false;
            repeatMode = 1;
            captionsEnabled = false;
        }

        static boolean autoPlayOf(AdOptionsBuilder builder) {
            return builder.autoPlay;
        }

        static boolean mutedOf(AdOptionsBuilder builder) {
            return builder.muted;
        }

        static int maxWidthOf(AdOptionsBuilder builder) {
            return builder.maxWidth;
        }

        static int repeatModeOf(AdOptionsBuilder builder) {
            return builder.repeatMode;
        }

        static int maxHeightOf(AdOptionsBuilder builder) {
            return builder.maxHeight;
        }

        static VideoOptions mediaInfoOf(AdOptionsBuilder builder) {
            return builder.mediaInfo;
        }

        static boolean captionsEnabledOf(AdOptionsBuilder builder) {
            return builder.captionsEnabled;
        }

        /**
         * Each call returns a new instance, and the builder is not reset.
         */
        public AdOptions build() {
            return new AdOptions(this);
        }

        /**
         * Any int is stored as given, with no range check here or in build().
         */
        public AdOptionsBuilder setRepeatMode(int repeatMode) {
            this.repeatMode = repeatMode;
            return this;
        }

        @Deprecated
        public AdOptionsBuilder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /**
         * No bounds check; the default 0 stays unless a value replaces it.
         */
        public AdOptionsBuilder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public AdOptionsBuilder setCaptionsEnabled(boolean captionsEnabled) {
            this.captionsEnabled = captionsEnabled;
            return this;
        }

        public AdOptionsBuilder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public AdOptionsBuilder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public AdOptionsBuilder setMediaInfo(VideoOptions mediaInfo) {
            this.mediaInfo = mediaInfo;
            return this;
        }
    }
}
