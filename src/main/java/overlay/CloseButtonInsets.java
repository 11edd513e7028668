/*
 * Immutable close button sizing, with left, right and bottom padding but no top padding.
 */
package overlay;

/**
 * Size of the close button and the padding around it, in dp.
 */
public final class CloseButtonInsets {
    public final int size;
    public final int paddingLeft;
    public final int paddingRight;
    public final int paddingBottom;

    /**
     * Argument order is size first, then left, right, bottom.
     */
    public CloseButtonInsets(int size, int paddingLeft, int paddingRight, int paddingBottom) {
        this.size = size;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }
}
