/*
 * Receives one outcome as its name, integer value, kind and the OneSignal event object.
 */
package app.outcome;

import com.onesignal.OSOutcomeEvent;

public interface OutcomeCallback {
    void dispatch(String name, int value, OutcomeKind kind, OSOutcomeEvent event);
}
