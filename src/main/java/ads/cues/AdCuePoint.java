/*
 * Immutable value holding one cue's four strings exactly as given. Nothing is parsed or checked,
 * so begin may be null or non-numeric here; callers such as ChaptersState parse it themselves.
 */
package ads.cues;

/**
 * An ad cue marker on the timeline: begin (seconds as text), optional end, label and cue type.
 */
public final class AdCuePoint {
    private final String begin;
    private final String end;
    private final String text;
    private final String cueType;

    public AdCuePoint(String begin, String end, String text, String cueType) {
        this.begin = begin;
        this.end = end;
        this.text = text;
        this.cueType = cueType;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public String getText() {
        return text;
    }

    public String getCueType() {
        return cueType;
    }
}
