/*
 * Builds one new loader per call and runs it with the creator given at construction, so every
 * object is sought in the same order: module, then creator, then fallback. The banner and app-open
 * loaders also receive this instance, through which package code can reach the shared
 * AdManagerFactory with getClientFactory. Offline utilities and the signal generator need no size
 * or ad unit, so their loaders take only the context and adapter creator.
 */
package ads.client;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.zk;

/**
 * Makes the client objects (banner and app-open ad managers, offline utilities, signal generator)
 * through the loaders: from the ads module, else from the in-process creator, else their fallback.
 */
public final class MobileAds {
    /**
     * One factory per MobileAds instance, reachable from package code through getClientFactory.
     */
    private final AdManagerFactory clientFactory = new AdManagerFactory();
    private final DynamiteCreator dynamiteCreator;

    /** dynamiteCreator: the in-process creator, or null when there is none. */
    public MobileAds(DynamiteCreator dynamiteCreator) {
        this.dynamiteCreator = dynamiteCreator;
    }

    static AdManagerFactory getClientFactory(MobileAds mobileAds) {
        return mobileAds.clientFactory;
    }

    static void logFallback(Context context, String adType) {
        zk.b("No ads module or creator for " + adType + " ads in " + context.getPackageName() + ", using the empty ad manager.");
    }

    public Object createBannerAd(Context context, AdSize adSize, String adUnitId, Cf adapterCreator) {
        // A new loader per call, so one load keeps no state for the next.
        return new BannerLoader(this, context, adSize, adUnitId, adapterCreator).load(this.dynamiteCreator);
    }

    public Object createAppOpenAd(Context context, AdSize adSize, String adUnitId, Cf adapterCreator) {
        return new AppOpenLoader(this, context, adSize, adUnitId, adapterCreator).load(this.dynamiteCreator);
    }

    /** The offline utilities' binder, or null. */
    public IBinder createOfflineUtils(Context context, Cf adapterCreator) {
        // The cast expects every step to yield an IBinder or null; any other type throws
        // ClassCastException here.
        return (IBinder) new OfflineUtilsLoader(context, adapterCreator).load(this.dynamiteCreator);
    }

    /** The signal generator's binder, or null. */
    public IBinder createSignalGenerator(Context context, Cf adapterCreator) {
        return (IBinder) new SignalGeneratorLoader(context, adapterCreator).load(this.dynamiteCreator);
    }
}
