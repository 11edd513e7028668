package ads.omsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions queued by OmAdTracker until the OM loaded event has been sent.
 * They are run in order once it has been sent, and cleared on reset.
 */
public final class PendingActions {

    /**
     * Plain list with no locking; OmAdTracker adds to, runs and clears it itself.
     */
    final List<Runnable> items = new ArrayList<>();
}
