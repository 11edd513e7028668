/*
 * Lets components register and remove listeners for activity results and new intents, and reach
 * the hosting Activity; a nested callback pair saves and restores state through a Bundle.
 */
package app.activity.hooks;

import listeners.ActivityResultListener;
import listeners.NewIntentListener;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityHost {
    void addActivityResultListener(ActivityResultListener listener);
    void removeActivityResultListener(ActivityResultListener listener);
    void addNewIntentListener(NewIntentListener listener);
    void removeNewIntentListener(NewIntentListener listener);
    Activity getActivity();

    public interface StateCallbacks {
        void onSaveState(Bundle bundle);
        void onRestoreState(Bundle bundle);
    }
}
