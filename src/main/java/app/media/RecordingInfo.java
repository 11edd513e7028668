/*
 * Pairs the host, given to BaseResult, with the TimeWindow of the seekable range; both are fixed
 * at construction.
 */
package app.media;

import app.result.BaseResult;
import app.time.TimeWindow;
import player.state.ControllerHost;

/**
 * Payload of RecordingEvent.SEEK_RANGE: the stream's seekable window.
 */
public class RecordingInfo extends BaseResult {
    public final TimeWindow timeline;

    public RecordingInfo(ControllerHost host, TimeWindow timeline) {
        super(host);
        this.timeline = timeline;
    }
}
