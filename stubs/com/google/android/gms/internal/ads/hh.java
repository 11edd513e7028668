// Stands in for the ads SDK's offline-utils creator binder interface (obfuscated name kept); gh is its stub.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface hh extends IInterface {
    /** Creates the object for the wrapped context and adapter creator at the given client version. */
    IBinder e0(IObjectWrapper context, Cf adapterCreator, int version) throws RemoteException;
}
