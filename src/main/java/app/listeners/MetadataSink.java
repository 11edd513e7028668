/*
 * One abstract callback receives each engine Metadata object as it is read.
 */
package app.listeners;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * The one receiver of the timed metadata (ID3, emsg) the media engine reads from the stream.
 */
public interface MetadataSink {
    void onMetadata(Metadata metadata);
}
