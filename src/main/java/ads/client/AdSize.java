/*
 * Immutable pair of dp sizes; toString gives the "WxH" form that AdSizeParcel sends, so 320 by 50
 * becomes "320x50".
 */
package ads.client;

/**
 * Size of an ad slot in dp.
 */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String toString() {
        return this.width + "x" + this.height;
    }
}
