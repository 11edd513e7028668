/*
 * Produces an offline-utils object for one context and Cf, either through a DynamiteCreator or by
 * loading the ads dynamite module itself and instantiating its offline-utils creator class by
 * name. Failures on the module path give null, as does the fallback, so callers must handle a null
 * result from either.
 */
package ads.client;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.Ak;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.gh;
import com.google.android.gms.internal.ads.hh;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final class OfflineUtilsLoader extends DynamiteLoader {
    final Context context;
    final Cf creator;

    @Override
    public final Object loadDynamite() {
        IObjectWrapper wrappedContext = ObjectWrapper.wrap(this.context);
        try {
            hh utilsCreator;
            try {
                DynamiteModule module;
                try {
                    // PREFER_REMOTE chooses the remote copy of the module when one is available.
                    module = DynamiteModule.load(this.context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.ads.dynamite");
                } catch (Exception e) {
                    throw new Ak(e);
                }
                utilsCreator = gh.w4(module.instantiate("com.google.android.gms.ads.DynamiteOfflineUtilsCreatorImpl"));
            } catch (Exception e) {
                // any failure while loading the module ends as a null result
                throw new Ak(e);
            }
            // The Cf and the fixed number are passed through unchanged; they are the same
            // arguments loadFromCreator gives createOfflineUtils.
            return utilsCreator.e0(wrappedContext, this.creator, 230500000);
        } catch (Ak | RemoteException | NullPointerException e) {
            return null;
        }
    }

    OfflineUtilsLoader(Context context, Cf cf) {
        this.context = context;
        this.creator = cf;
    }

    @Override
    protected final Object loadFallback() {
        return null;
    }

    @Override
    public final Object loadFromCreator(DynamiteCreator dynamiteCreator) {
        return dynamiteCreator.createOfflineUtils(ObjectWrapper.wrap(this.context), this.creator, 230500000);
    }
}
