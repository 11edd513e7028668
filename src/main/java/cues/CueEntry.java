/*
 * Anything with a start time in seconds can act as a cue.
 */
package cues;

/**
 * A timed metadata cue of the stream, delivered with MetaEvent.METADATA_CUE_PARSED once the
 * playhead reaches its start time (in seconds).
 */
public interface CueEntry {
    double getStartTime();
}
