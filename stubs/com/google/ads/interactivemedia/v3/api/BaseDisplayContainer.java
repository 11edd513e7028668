// Stands in for the IMA SDK's display container base (not served): the view group ads are shown in.
package com.google.ads.interactivemedia.v3.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseDisplayContainer {
    private ViewGroup adContainer;
    private final List<View> overlays = new ArrayList<>();

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void registerVideoControlsOverlay(View overlay) {
        overlays.add(overlay);
    }
}
