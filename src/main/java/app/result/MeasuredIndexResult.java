package app.result;

import player.state.ControllerHost;

/**
 * width and height are doubles passed through unchecked; zero, negative or NaN values are kept as
 * they are.
 */
public class MeasuredIndexResult extends BaseResult {
    private final int index;
    private final double width;
    private final double height;

    public MeasuredIndexResult(ControllerHost host, int index, double width, double height) {
        super(host);
        this.index = index;
        this.width = width;
        this.height = height;
    }

    public int getIndex() {
        return this.index;
    }

    public double getHeight() {
        return this.height;
    }

    public double getWidth() {
        return this.width;
    }
}
