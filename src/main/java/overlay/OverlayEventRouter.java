/*
 * Single entry point; each overlay event reaches handleEvent in its own call.
 */
package overlay;

import com.google.android.gms.internal.ads.qQ;

/**
 * Receives the overlay's events, each as it comes.
 */
public interface OverlayEventRouter {
    void handleEvent(qQ event);
}
