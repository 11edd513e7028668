/*
 * MobileAds passes one of these to every loader. The banner and app-open calls also take the slot
 * size and ad unit id; the other two take only the context, adapter creator and version.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.Cf;

/**
 * Creates the client objects in process (the client API of a bundled ads SDK), as the ads module
 * does remotely. Each call takes the wrapped context, the adapter creator and the client version.
 */
public interface DynamiteCreator {
    IBinder createBannerAd(IObjectWrapper context, AdSize adSize, String adUnitId, Cf adapterCreator, int version);

    IBinder createAppOpenAd(IObjectWrapper context, AdSize adSize, String adUnitId, Cf adapterCreator, int version);

    IBinder createOfflineUtils(IObjectWrapper context, Cf adapterCreator, int version);

    IBinder createSignalGenerator(IObjectWrapper context, Cf adapterCreator, int version);
}
