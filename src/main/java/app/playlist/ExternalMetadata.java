/*
 * An immutable value of an id and a start and end in seconds. The constructor accepts any values,
 * including an end before the start.
 */
package app.playlist;

/**
 * A metadata cue the app attaches to a playlist item: an id and the time range in seconds where
 * it applies.
 */
public class ExternalMetadata {

    private final int id;
    private final double startTime;
    private final double endTime;

    public ExternalMetadata(int id, double startTime, double endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public double getStartTime() {
        return startTime;
    }

    public double getEndTime() {
        return endTime;
    }
}
