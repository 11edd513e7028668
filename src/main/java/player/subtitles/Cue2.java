package player.subtitles;

/**
 * One thumbnail cue: a time range in seconds, an optional crop and an image URL.
 */
public final class Cue2 {
    CropRect crop;
    double start;
    double end;
    String url;
    
    public Cue2(double start, double end, CropRect crop, String url) {
        this.crop = crop;
        this.start = start;
        this.end = end;
        this.url = url;
    }
}
