// Stands in for the stub of the ads SDK's signal-generator creator (obfuscated name kept): w4 turns a
// binder into an Xj; the call itself is marshalled as in gh.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public abstract class Wj extends gh implements Xj {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator";

    public Wj() {
        super(DESCRIPTOR);
    }

    public static Xj w4(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof Xj ? (Xj) local : new Proxy(binder, DESCRIPTOR);
    }
}
