// Stands in for the ads SDK's binder proxy base (obfuscated name kept): holds the remote binder and its
// interface descriptor and sends calls to it.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class Y6 implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected Y6(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A new data parcel that starts with the interface token. */
    protected final Parcel E() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the call and returns the reply, positioned after the no-exception header. */
    protected final Parcel y1(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e instanceof RemoteException ? ((RemoteException) e).rethrowAsRuntimeException() : (RuntimeException) e;
        } finally {
            data.recycle();
        }
    }

    /** Sends a call that has no result. */
    protected final void P1(int code, Parcel data) {
        y1(code, data).recycle();
    }
}
