/*
 * Immutable request settings built with the nested Builder. Callers set values on a Builder and
 * call build, and the constructor copies each value out through the Builder's static accessors.
 * Any value never set keeps the Builder's default: false for every flag, 0 for both placement
 * ints, 1 for the aspect ratio and null for the video options. Calls made on the Builder after
 * build change only the Builder, so one Builder can produce several instances with different
 * values.
 */
package app.options;

import video.VideoOptions;

public final class RequestOptions {
    private final boolean requestMultipleImages;
    private final int adChoicesPlacement;
    private final boolean returnUrlsForImageAssets;
    private final int mediaAspectRatio;
    /**
     * Holds the same VideoOptions reference the builder had, not a copy. It is null when
     * setVideoOptions was never called.
     */
    private final VideoOptions videoOptions;
    private final boolean customControlsRequested;
    private final boolean startMuted;
    private final int mediaFieldsPlacement;

    /**
     * Package-private, so instances come from Builder.build or other code in app.options. Each
     * builder value is read once here, and the ints are stored as given with no range check.
     */
    RequestOptions(Builder builder) {
        this.requestMultipleImages = Builder.getRequestMultipleImagesFrom(builder);
        this.adChoicesPlacement = Builder.getAdChoicesPlacementFrom(builder);
        this.returnUrlsForImageAssets = Builder.getReturnUrlsForImageAssetsFrom(builder);
        this.mediaAspectRatio = Builder.getMediaAspectRatioFrom(builder);
        this.videoOptions = Builder.getVideoOptionsFrom(builder);
        this.customControlsRequested = Builder.getCustomControlsRequestedFrom(builder);
        this.startMuted = Builder.getStartMutedFrom(builder);
        this.mediaFieldsPlacement = Builder.getFieldsPlacementFrom(builder);
    }

    public int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }

    public int getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    public VideoOptions getVideoOptions() {
        return this.videoOptions;
    }

    public boolean shouldReturnUrlsForImageAssets() {
        return this.returnUrlsForImageAssets;
    }

    public boolean shouldRequestMultipleImages() {
        return this.requestMultipleImages;
    }

    /**
     * This value and shouldStartMuted are both set by the single Builder call
     * setMediaFieldsPlacement.
     */
    public final int getMediaFieldsPlacement() {
        return mediaFieldsPlacement;
    }

    public final boolean shouldStartMuted() {
        return startMuted;
    }

    public final boolean areCustomControlsRequested() {
        return customControlsRequested;
    }

    /**
     * Mutable, and every setter returns this. For example, new
     * Builder().setMediaAspectRatio(2).setRequestMultipleImages(true).build() gives aspect ratio
     * 2, multiple images true and every other value at its default.
     */
    public static final class Builder {
        private VideoOptions videoOptions;
        private boolean requestMultipleImages = false;
        private int adChoicesPlacement = 0;
        private boolean returnUrlsForImageAssets = false;
        /**
         * Defaults to 1, unlike the other ints, which default to 0. A built instance therefore
         * reports 1 from getMediaAspectRatio when setMediaAspectRatio was never called.
         */
        private int mediaAspectRatio = 1;
        private boolean customControlsRequested = false;
        private boolean startMuted = false;
        private int mediaFieldsPlacement = 0;

        /**
         * These static accessors are how the RequestOptions constructor reads the Builder's
         * private fields. They are package-private, so code outside app.options cannot read a
         * Builder's state through them.
         */
        static int getMediaAspectRatioFrom(Builder builder) {
            return builder.mediaAspectRatio;
        }

        static int getFieldsPlacementFrom(Builder builder) {
            return builder.mediaFieldsPlacement;
        }

        static int getAdChoicesPlacementFrom(Builder builder) {
            return builder.adChoicesPlacement;
        }

        static VideoOptions getVideoOptionsFrom(Builder builder) {
            return builder.videoOptions;
        }

        static boolean getStartMutedFrom(Builder builder) {
            return builder.startMuted;
        }

        static boolean getReturnUrlsForImageAssetsFrom(Builder builder) {
            return builder.returnUrlsForImageAssets;
        }

        static boolean getCustomControlsRequestedFrom(Builder builder) {
            return builder.customControlsRequested;
        }

        static boolean getRequestMultipleImagesFrom(Builder builder) {
            return builder.requestMultipleImages;
        }

        /**
         * Each call makes a new RequestOptions from the Builder's current values, and the Builder
         * stays usable afterward.
         */
        public RequestOptions build() {
            return new RequestOptions(this);
        }

        /**
         * Sets two fields at once: the int goes to mediaFieldsPlacement and the boolean to
         * startMuted. Calling it again only to change the placement also overwrites the earlier
         * muted choice.
         */
        public Builder setMediaFieldsPlacement(int value, boolean startMuted) {
            this.startMuted = startMuted;
            this.mediaFieldsPlacement = value;
            return this;
        }

        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setCustomControlsRequested(boolean customControlsRequested) {
            this.customControlsRequested = customControlsRequested;
            return this;
        }

        public Builder setReturnUrlsForImageAssets(boolean returnUrlsForImageAssets) {
            this.returnUrlsForImageAssets = returnUrlsForImageAssets;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        /**
         * A null argument is stored as is, so getVideoOptions on the built instance returns null,
         * just as when this is never called.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }
    }
}
