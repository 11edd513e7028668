// Stands in for the IMA SDK's manager base (not served): keeps the listeners and fires events to them.
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike IMA's BaseManager, listeners cannot be removed here.
 */
public abstract class BaseManager {
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
    boolean destroyed;

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdEventListener(AdEvent.AdEventListener listener) {
        eventListeners.add(listener);
    }

    public abstract void init();

    /**
     * Only sets a flag, so later fire and fireError calls are dropped; listeners stay registered.
     */
    public void destroy() {
        destroyed = true;
    }

    void fire(final AdEvent.AdEventType type, final Ad ad) {
        if (destroyed) {
            return;
        }
        AdEvent event = new AdEvent() {
            public AdEvent.AdEventType getType() {
                return type;
            }

            public Ad getAd() {
                return ad;
            }

            public java.util.Map<String, String> getAdData() {
                return null;
            }
        };
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onAdEvent(event);
        }
    }

    void fireError(AdError error) {
        if (destroyed) {
            return;
        }
        AdErrorEvent event = new AdErrorEvent(error);
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(event);
        }
    }
}
