/*
 * Provides one shared sentinel object for marking a closed list.
 */
package segments;

/**
 * The sentinel stored in place of a segment once the list is closed.
 */
public final class SegmentState {

    /**
     * A plain Object compared by identity, so it is never equal to any node.
     */
    private static final Object CLOSED = new Object();

    private SegmentState() {
    }

    public static Object closed() {
        return CLOSED;
    }
}
