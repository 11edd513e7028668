/*
 * Adds a date to the name and times that MetadataCue keeps; getDate returns the stored Date object
 * itself.
 */
package cues;

import java.util.Date;

/**
 * A metadata cue from a dated playlist tag (EXT-X-DATERANGE), with its wall-clock date.
 */
public final class DatedCue extends MetadataCue {
    private final Date date;

    public DatedCue(String name, double startTime, double endTime, Date date) {
        super(name, startTime, endTime);
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
