/*
 * A MeasuredResult that adds a Date and overrides getType to return 3. Callers can use that to
 * tell it apart from the base type's 1 and DetailedResult's 2.
 */
package app.result;

import java.util.Date;

import player.state.ControllerHost;

public class DatedResult extends MeasuredResult {
    private final Date date;

    public DatedResult(ControllerHost host, String name, double start, double end, Date date) {
        super(host, name, start, end);
        this.date = date;
    }

    @Override
    public int getType() {
        return 3;
    }

    public Date getDate() {
        return this.date;
    }
}
