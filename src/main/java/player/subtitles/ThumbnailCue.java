/*
 * A value holder whose fields are package-private, so only player.subtitles code reads them.
 */
package player.subtitles;

/**
 * One thumbnail cue: a time range in seconds, an optional crop and an image URL.
 */
public final class ThumbnailCue {
    CropRect crop;
    double start;
    double end;
    String url;
    
    /**
     * The argument order differs from the field order: start and end come first, then crop and
     * url.
     */
    public ThumbnailCue(double start, double end, CropRect crop, String url) {
        this.crop = crop;
        this.start = start;
        this.end = end;
        this.url = url;
    }
}
