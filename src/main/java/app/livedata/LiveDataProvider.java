/*
 * Exposes outcome, status and detail streams as raw LiveData, plus a reset operation.
 */
package app.livedata;

import androidx.lifecycle.LiveData;

public interface LiveDataProvider {
    LiveData getOutcomes();
    LiveData getStatus();
    LiveData getDetails();
    void reset();
}
