/*
 * Loads the ads Dynamite module, preferring the remote copy, instantiates its creator
 * implementation as a binder, and calls createAdManager through AdManagerCreatorProxy with the
 * wrapped context and a parceled size.
 */
package ads.client;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.Cf;

/**
 * Creates ad managers through the IAdManagerCreator of the ads module in Google Play services.
 */
final class AdManagerFactory {
    /** The ad manager's binder, or null when the module cannot be loaded or the call fails. */
    Object createAdManager(Context context, AdSize adSize, String adUnitId, Cf creator, int type) {
        try {
            DynamiteModule module = DynamiteModule.load(context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.ads.dynamite");
            IBinder creatorBinder = module.instantiate("com.google.android.gms.ads.DynamiteAdManagerCreatorImpl");
            return new AdManagerCreatorProxy(creatorBinder).createAdManager(ObjectWrapper.wrap(context), new AdSizeParcel(adSize), adUnitId, creator, type);
        } catch (Exception e) {
            return null;
        }
    }
}
