/*
 * Client-side proxy for IOnAdInspectorClosedListener: the error goes into the parcel through a7.d
 * and is sent with call code 1 through P1.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Y6;
import com.google.android.gms.internal.ads.a7;

public final class AdInspectorClosedListenerProxy extends Y6 implements AdInspectorClosedListener {
    AdInspectorClosedListenerProxy(IBinder binder) {
        // The descriptor must equal the remote interface name for the call to be accepted.
        super(binder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
    }

    @Override
    public final void onAdInspectorClosed(ResponseInfoParcel error) {
        Parcel parcel = E();
        a7.d(parcel, error);
        P1(1, parcel);
    }
}
