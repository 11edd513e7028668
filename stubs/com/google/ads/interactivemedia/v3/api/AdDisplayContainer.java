// Stands in for the IMA SDK's client-side display container (not served): the container and the
// app's ad player.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer extends BaseDisplayContainer {
    private final VideoAdPlayer player;

    AdDisplayContainer(VideoAdPlayer player) {
        this.player = player;
    }

    public VideoAdPlayer getPlayer() {
        return player;
    }
}
