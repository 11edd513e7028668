// Stand-in for the cast framework's RemoteMediaClient (not served): keeps what is sent to the
// receiver (playback rate, active tracks, the queue item to play) so a run can print it.
package com.google.android.gms.cast.framework.media;

public class RemoteMediaClient {
    private double playbackRate = 1.0;
    private long[] activeTrackIds = new long[0];
    private int currentItemIndex;

    /**
     * The rate is stored at once and no request goes to a receiver, unlike the cast framework,
     * which sends it and returns a pending result.
     */
    public void setPlaybackRate(double rate) {
        playbackRate = rate;
    }

    public double getPlaybackRate() {
        return playbackRate;
    }

    public void setActiveMediaTracks(long[] trackIds) {
        activeTrackIds = trackIds.clone();
    }

    public long[] getActiveTrackIds() {
        return activeTrackIds.clone();
    }

    public void setCurrentItemIndex(int index) {
        currentItemIndex = index;
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }
}
