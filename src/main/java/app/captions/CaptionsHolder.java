package app.captions;

/**
 * The captions settings handed to the native provider (HlsPlayer), which needs one before it
 * forwards cues. It carries no values of its own.
 */
public class CaptionsHolder {
}
