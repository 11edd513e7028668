/*
 * Produces a signal-generator object for one context and Cf, either through a DynamiteCreator or
 * by loading the ads dynamite module and instantiating its signal-generator creator class by name.
 * It has the same structure as OfflineUtilsLoader, differing only in the class name, the creator
 * types and the final call. Like it, it returns null both on failure and from loadFallback.
 */
package ads.client;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.ads.Ak;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Wj;
import com.google.android.gms.internal.ads.Xj;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final class SignalGeneratorLoader extends DynamiteLoader {
    final Context context;
    final Cf creator;

    @Override
    public final Object loadDynamite() {
        IObjectWrapper wrappedContext = ObjectWrapper.wrap(this.context);
        try {
            Xj generatorCreator;
            try {
                DynamiteModule module;
                try {
                    module = DynamiteModule.load(this.context, DynamiteModule.PREFER_REMOTE, "com.google.android.gms.ads.dynamite");
                } catch (Exception e) {
                    throw new Ak(e);
                }
                // The class name must exist in the loaded module; if instantiate throws, the error
                // is rewrapped and the method ends up returning null.
                generatorCreator = Wj.w4(module.instantiate("com.google.android.gms.ads.DynamiteSignalGeneratorCreatorImpl"));
            } catch (Exception e) {
                // any failure while loading the module ends as a null result
                throw new Ak(e);
            }
            return generatorCreator.e0(wrappedContext, this.creator, 230500000);
        } catch (Ak | RemoteException | NullPointerException e) {
            // Returning null here gives the same result as loadFallback, so a caller cannot tell a
            // failed load from a fallback by the returned value.
            return null;
        }
    }

    SignalGeneratorLoader(Context context, Cf cf) {
        this.context = context;
        this.creator = cf;
    }

    @Override
    protected final Object loadFallback() {
        return null;
    }

    @Override
    public final Object loadFromCreator(DynamiteCreator dynamiteCreator) {
        return dynamiteCreator.createSignalGenerator(ObjectWrapper.wrap(this.context), this.creator, 230500000);
    }
}
