/*
 * Extends MetadataCue with the tag's attributes plus a label, a timestamp and a score, all fixed
 * at construction. getExtras and getTimestamp return the stored objects themselves, so the map and
 * the Date are shared with whoever built the cue.
 */
package cues;

import java.util.Date;
import java.util.Map;

/**
 * A metadata cue carrying the attributes of its playlist tag, with its label, timestamp and
 * score.
 */
public final class DetailedCue extends MetadataCue {
    private final Map extras;
    private final String label;
    private final Date timestamp;
    private final double score;

    public DetailedCue(String name, double startTime, double endTime, Map extras, String label, Date timestamp, double score) {
        super(name, startTime, endTime);
        this.extras = extras;
        this.label = label;
        this.timestamp = timestamp;
        this.score = score;
    }

    public Map getExtras() {
        return extras;
    }

    public String getLabel() {
        return label;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public double getScore() {
        return score;
    }
}
