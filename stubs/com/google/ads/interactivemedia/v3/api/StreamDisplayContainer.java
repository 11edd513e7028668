// Stands in for the IMA SDK's DAI display container (not served): the container and the app's stream
// player.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

public class StreamDisplayContainer extends BaseDisplayContainer {
    private VideoStreamPlayer videoStreamPlayer;

    public void setVideoStreamPlayer(VideoStreamPlayer videoStreamPlayer) {
        this.videoStreamPlayer = videoStreamPlayer;
    }

    public VideoStreamPlayer getVideoStreamPlayer() {
        return videoStreamPlayer;
    }
}
