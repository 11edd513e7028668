/*
 * Stores a cue's name and its start and end times, and serves the start time through CueEntry;
 * subclasses pass all three to this constructor and add their own fields.
 */
package cues;

/**
 * A metadata cue of an HLS playlist tag: its name and its start and end in seconds.
 */
public abstract class MetadataCue implements CueEntry {
    private final String name;
    private final double startTime;
    private final double endTime;

    protected MetadataCue(String name, double startTime, double endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    public String getName() {
        return name;
    }

    public double getEndTime() {
        return endTime;
    }
}
