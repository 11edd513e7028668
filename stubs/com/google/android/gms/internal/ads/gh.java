// Stands in for the stub of the ads SDK's offline-utils creator (obfuscated name kept): w4 turns a binder
// into an hh; call code 1 carries e0.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class gh extends Z6 implements hh {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator";

    public gh() {
        this(DESCRIPTOR);
    }

    protected gh(String descriptor) {
        super(descriptor);
    }

    public static hh w4(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof hh ? (hh) local : new Proxy(binder, DESCRIPTOR);
    }

    @Override
    protected boolean v4(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        IObjectWrapper context = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        Cf adapterCreator = Bf.w4(data.readStrongBinder());
        int version = data.readInt();
        a7.c(data);
        IBinder result = e0(context, adapterCreator, version);
        reply.writeNoException();
        reply.writeStrongBinder(result);
        return true;
    }

    static final class Proxy extends Y6 implements Xj {
        Proxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        @Override
        public IBinder e0(IObjectWrapper context, Cf adapterCreator, int version) {
            Parcel data = E();
            a7.f(data, context);
            a7.f(data, adapterCreator);
            data.writeInt(version);
            Parcel reply = y1(1, data);
            IBinder result = reply.readStrongBinder();
            reply.recycle();
            return result;
        }
    }
}
