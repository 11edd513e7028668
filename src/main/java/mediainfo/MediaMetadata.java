/*
 * Immutable snapshot of video and audio format values and playback counts, filled field by field
 * through the nested Builder and fixed by build(). Each setter stores one value and returns the
 * builder so calls chain. build() copies every builder field into final fields, so later builder
 * changes do not reach an instance already built. Fields never set keep Java defaults: 0 for the
 * ints, 0.0 for frameRate, and null for the strings and the ID3 list.
 */
package mediainfo;

import java.util.List;

/**
 * What the native provider knows of the playing media: video and audio format and the ID3 frames
 * seen so far.
 */
public class MediaMetadata {

    public final int videoBitrate;
    public final String videoMimeType;
    public final float frameRate;
    /**
     * Stored as given; the builder accepts any int, negatives included.
     */
    public final int droppedFrames;
    public final String videoId;
    public final int width;
    public final int height;
    public final int channels;
    public final int audioBitrate;
    public final int samplingRate;
    public final String audioMimeType;
    public final String audioId;
    public final String language;
    /**
     * The same List object passed to setId3Frames, not a copy, so later changes to that list show
     * through this field.
     */
    public final List id3Frames;

    /**
     * Package-private, so code outside the package must go through Builder; it reads the builder's
     * private fields directly, which the nested class allows.
     */
    MediaMetadata(Builder builder) {
        videoBitrate = builder.videoBitrate;
        videoMimeType = builder.videoMimeType;
        frameRate = builder.frameRate;
        droppedFrames = builder.droppedFrames;
        videoId = builder.videoId;
        width = builder.width;
        height = builder.height;
        channels = builder.channels;
        audioBitrate = builder.audioBitrate;
        samplingRate = builder.samplingRate;
        audioMimeType = builder.audioMimeType;
        audioId = builder.audioId;
        language = builder.language;
        id3Frames = builder.id3Frames;
    }

    /**
     * One builder can produce several instances, each holding the values set up to its build()
     * call.
     */
    public static class Builder {
        private int videoBitrate;
        private String videoMimeType;
        private float frameRate;
        private int droppedFrames;
        private String videoId;
        private int width;
        private int height;
        private int channels;
        private int audioBitrate;
        private int samplingRate;
        private String audioMimeType;
        private String audioId;
        private String language;
        private List id3Frames;

        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder setVideoMimeType(String videoMimeType) {
            this.videoMimeType = videoMimeType;
            return this;
        }

        /**
         * The only float value; every other numeric field is an int.
         */
        public Builder setFrameRate(float frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setDroppedFrames(int droppedFrames) {
            this.droppedFrames = droppedFrames;
            return this;
        }

        public Builder setVideoId(String videoId) {
            this.videoId = videoId;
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

        public Builder setChannels(int channels) {
            this.channels = channels;
            return this;
        }

        public Builder setAudioBitrate(int audioBitrate) {
            this.audioBitrate = audioBitrate;
            return this;
        }

        public Builder setSamplingRate(int samplingRate) {
            this.samplingRate = samplingRate;
            return this;
        }

        public Builder setAudioMimeType(String audioMimeType) {
            this.audioMimeType = audioMimeType;
            return this;
        }

        public Builder setAudioId(String audioId) {
            this.audioId = audioId;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setId3Frames(List id3Frames) {
            this.id3Frames = id3Frames;
            return this;
        }

        /**
         * No validation: a builder with nothing set still builds, giving zeros and nulls.
         */
        public MediaMetadata build() {
            return new MediaMetadata(this);
        }
    }
}
