/*
 * One-method callback; each timed metadata entry arrives as a MeasuredResult named metadata.
 */
package listeners;

import app.result.MeasuredResult;

import app.result.Listener;

/**
 * Told when playback reaches a timed metadata entry of the HLS playlist (HlsMetadataHandler).
 */
public interface MetadataListener extends Listener {
    void onMetadata(MeasuredResult metadata);
}
