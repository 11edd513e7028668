/*
 * An immutable value: the four fields are fixed at construction and read only through the getters.
 */
package quality;

/**
 * One quality level of the playing media as the page reports it: bitrate, frame size and label.
 */
public class QualityLevel {

    private final int bitrate;
    private final int width;
    private final int height;
    private final String label;

    /**
     * No checks are made; zero, negative or null values are stored as given.
     */
    public QualityLevel(int bitrate, int width, int height, String label) {
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLabel() {
        return label;
    }
}
