// Stands in for the stub of the ads SDK's adapter-creator binder interface (obfuscated name kept): w4 turns a binder into a Cf.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class Bf extends Z6 implements Cf {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator";

    public Bf() {
        super(DESCRIPTOR);
    }

    /** Null for null; the local object for a same-process binder; else a proxy. */
    public static Cf w4(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof Cf ? (Cf) local : new Proxy(binder);
    }

    @Override
    protected boolean v4(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    private static final class Proxy extends Y6 implements Cf {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
