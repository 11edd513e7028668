/*
 * A MeasuredResult that adds an extras Map, a label, a timestamp and a score, and reports type 2
 * from getType. The name, min and max arguments become MeasuredResult's name, low and high.
 */
package app.result;

import java.util.Date;
import java.util.Map;

import player.state.ControllerHost;

public class DetailedResult extends MeasuredResult {
    private final Map extras;
    private final String label;
    private final Date timestamp;
    private final double score;

    public DetailedResult(ControllerHost host, Map extras, String name, double min, double max, String label, Date timestamp, double score) {
        super(host, name, min, max);
        this.extras = extras;
        this.label = label;
        this.timestamp = timestamp;
        this.score = score;
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Returns the Map that was passed in, not a copy, so changes made through it show in this
     * result.
     */
    public Map getExtras() {
        return this.extras;
    }

    public double getScore() {
        return this.score;
    }

    public String getLabel() {
        return this.label;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }
}
