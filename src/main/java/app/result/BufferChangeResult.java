/*
 * Snapshots buffer progress together with the playback position and duration at that moment. All
 * three are fixed at construction and exposed only through getters.
 */
package app.result;

import player.state.ControllerHost;

/**
 * position and duration are doubles passed through unchecked; zero, negative or NaN values are kept as
 * they are.
 */
public class BufferChangeResult extends BaseResult {
    /**
     * Stored as given with no clamp, so a value outside 0 to 100 reaches readers unchanged.
     */
    private final int bufferPercent;
    private final double position;
    private final double duration;

    public BufferChangeResult(ControllerHost host, int bufferPercent, double position, double duration) {
        super(host);
        this.bufferPercent = bufferPercent;
        this.position = position;
        this.duration = duration;
    }

    public int getBufferPercent() {
        return this.bufferPercent;
    }

    public double getDuration() {
        return this.duration;
    }

    public double getPosition() {
        return this.position;
    }
}
