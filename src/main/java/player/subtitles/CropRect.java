/*
 * Mutable pixel rectangle parsed from a cue's #xywh= fragment and cut out of a thumbnail bitmap.
 */
package player.subtitles;

public final class CropRect {
    public int left;
    public int top;
    public int width;
    public int height;
}
