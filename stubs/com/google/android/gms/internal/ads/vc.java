// Stands in for the stub of the ads SDK's binder interface carried in the flag/pair parcels (obfuscated name kept): w4 turns a binder into a wc.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class vc extends Z6 implements wc {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IFlagBinder";

    public vc() {
        super(DESCRIPTOR);
    }

    /** Null for null; the local object for a same-process binder; else a proxy. */
    public static wc w4(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof wc ? (wc) local : new Proxy(binder);
    }

    @Override
    protected boolean v4(int code, Parcel data, Parcel reply, int flags) {
        return false;
    }

    private static final class Proxy extends Y6 implements wc {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
