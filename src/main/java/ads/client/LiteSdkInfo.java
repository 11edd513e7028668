/*
 * Binder interface with two queries: the adapter creator and the SDK version.
 */
package ads.client;

import android.os.IInterface;

import com.google.android.gms.internal.ads.Cf;

public interface LiteSdkInfo extends IInterface {
    Cf getAdapterCreator();

    SdkVersion getLiteSdkVersion();
}
