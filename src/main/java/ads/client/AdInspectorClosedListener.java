/*
 * Binder interface whose one call AdInspectorClosedListenerProxy sends across a binder.
 */
package ads.client;

import android.os.IInterface;

/**
 * Told when the ad inspector closes (call code 1), with the error it closed on, if any.
 */
public interface AdInspectorClosedListener extends IInterface {
    void onAdInspectorClosed(ResponseInfoParcel error);
}
