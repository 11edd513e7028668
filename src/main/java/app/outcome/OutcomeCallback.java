package app.outcome;

import com.onesignal.G1_2;

public interface OutcomeCallback {
    /**
     * Receives one outcome as a name, an integer value and a kind, along with the event object.
     */
    void dispatch(String name, int value, OutcomeKind kind, G1_2 event);
}
