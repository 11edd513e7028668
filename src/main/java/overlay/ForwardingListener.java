/*
 * Passes every event given to a() straight to the router's handleEvent. The router is its only
 * state.
 */
package overlay;

import com.google.android.gms.internal.ads.qQ;
import com.google.android.gms.internal.ads.rQ;

final class ForwardingListener implements rQ {
    final OverlayEventRouter router;

    ForwardingListener(OverlayEventRouter overlayEventRouter) {
        this.router = overlayEventRouter;
    }

    @Override
    public final void a(qQ event) {
        this.router.handleEvent(event);
    }
}
