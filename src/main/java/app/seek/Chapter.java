/*
 * Immutable chapter record whose start is a fractional number of seconds while its length is whole
 * seconds. It is read only through the final getters.
 */
package app.seek;

/**
 * One chapter of the current item: its title, where it starts and how long it runs (seconds).
 */
public final class Chapter {
    private final String title;
    private final double position;
    /**
     * Held as a long, unlike position, so a chapter length cannot carry a fraction of a second.
     */
    private final long duration;

    public Chapter(String title, double position, long duration) {
        this.title = title;
        this.position = position;
        this.duration = duration;
    }

    public final String getTitle() {
        return title;
    }

    public final double getPosition() {
        return position;
    }

    public final long getDuration() {
        return duration;
    }
}
