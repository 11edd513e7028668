/*
 * Plain flag holder with no synchronization; the flag starts false and changes only through
 * setSuspended.
 */
package app.ads;

/**
 * Set while the viewer has put the next-up offer aside: autoplay of the next item is suppressed
 * and the controls hold back until the next playlist item starts.
 */
public final class AutoplaySuspension {
    private boolean suspended;

    public final boolean isSuspended() {
        return suspended;
    }

    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
