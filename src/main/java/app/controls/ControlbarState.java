/*
 * Besides the three stream kinds, it has UNKNOWN as a fourth value.
 */
package app.controls;

/**
 * The kind of stream the control bar shows: a live stream, a live stream with a DVR window, or a
 * stream of known duration.
 */
public enum ControlbarState {
    LIVE,
    DVR,
    VOD,
    UNKNOWN
}
