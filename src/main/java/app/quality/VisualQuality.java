/*
 * Frame size, bitrate and label that TrackOption supplies through the getters it inherits from
 * QualityLevel.
 */
package app.quality;

/**
 * The quality the page shows as playing (visualQuality event): frame size, bitrate and label.
 */
public interface VisualQuality {
    int getBitrate();

    int getWidth();

    int getHeight();

    String getLabel();
}
