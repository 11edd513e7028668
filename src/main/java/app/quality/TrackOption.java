/*
 * Builds immutable track options on top of QualityLevel through a Builder that starts both indexes
 * at -1, and orders them so the Auto entry sorts after every real track. Builder(TrackOption)
 * copies an existing option so that only the setters called afterwards change the result of
 * build().
 */
package app.quality;

import quality.QualityLevel;

/**
 * One quality level offered to the page: a quality level with the player's track index (-1 for
 * the Auto entry) and its position in the sorted level list.
 */
public class TrackOption extends QualityLevel implements VisualQuality, Comparable<TrackOption> {
    private final int trackIndex;
    private final int levelIndex;

    private TrackOption(Builder builder) {
        super(builder.bitrate, builder.width, builder.height, builder.label);
        this.trackIndex = builder.trackIndex;
        this.levelIndex = builder.levelIndex;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    /**
     * Ascending by bitrate, then height; the Auto entry (track index -1) is greater than any
     * track, so the reversed list starts with it.
     */
    @Override
    public int compareTo(TrackOption other) {
        // When exactly one side is Auto, bitrate is ignored: Auto against track 3 gives 1, and
        // track 3 against Auto gives -1. Two Auto entries fall through to the bitrate comparison.
        if ((trackIndex == -1) != (other.trackIndex == -1)) {
            return trackIndex == -1 ? 1 : -1;
        }
        // Between real tracks, bitrates 800 and 1200 give -1. Equal bitrates of 800 with heights
        // 720 and 480 fall to the height comparison and give 1.
        int byBitrate = Integer.compare(getBitrate(), other.getBitrate());
        return byBitrate != 0 ? byBitrate : Integer.compare(getHeight(), other.getHeight());
    }

    public static final class Builder {
        private int bitrate;
        private int width;
        private int height;
        private String label;
        /**
         * A builder never given a track index yields an Auto entry, since compareTo treats -1 as
         * Auto.
         */
        private int trackIndex = -1;
        private int levelIndex = -1;

        public Builder() {
        }

        /**
         * Copies both indexes along with the level fields, so a rebuilt option keeps its Auto
         * status and sort position.
         */
        public Builder(TrackOption option) {
            bitrate = option.getBitrate();
            width = option.getWidth();
            height = option.getHeight();
            label = option.getLabel();
            trackIndex = option.trackIndex;
            levelIndex = option.levelIndex;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setTrackIndex(int trackIndex) {
            this.trackIndex = trackIndex;
            return this;
        }

        public Builder setLevelIndex(int levelIndex) {
            this.levelIndex = levelIndex;
            return this;
        }

        public TrackOption build() {
            return new TrackOption(this);
        }
    }
}
