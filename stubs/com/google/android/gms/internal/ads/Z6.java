// Stands in for the ads SDK's binder stub base (obfuscated name kept): a Binder registered under its
// interface descriptor that checks the token of each incoming call and hands it to v4.
package com.google.android.gms.internal.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class Z6 extends Binder implements IInterface {
    protected Z6(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return v4(code, data, reply, flags);
    }

    /** Dispatches one call; false for an unknown code. */
    protected abstract boolean v4(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
