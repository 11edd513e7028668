/*
 * Client-side binder proxy whose one method asks the remote IAdManagerCreator to create an ad
 * manager and returns the binder it sends back; AdManagerFactory is its caller.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Y6;
import com.google.android.gms.internal.ads.a7;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Client-side proxy for IAdManagerCreator. The descriptor string must match the remote interface
 * exactly.
 */
public final class AdManagerCreatorProxy extends Y6
{
  AdManagerCreatorProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
  }

  public final IBinder createAdManager(IObjectWrapper wrapper, AdSizeParcel adSize, String name, Cf creator, int type)
  {
    // The write order is the wire order. The remote side reads wrapper, size, name, creator, then
    // two ints, so none may be reordered.
    Parcel data = E();
    a7.f(data, wrapper);
    a7.d(data, adSize);
    data.writeString(name);
    a7.f(data, creator);
    // A fixed int written just before type; the remote side expects it at this position.
    data.writeInt(230500000);
    data.writeInt(type);
    // Call code 2 selects createAdManager on the remote creator.
    Parcel reply = y1(2, data);
    IBinder binder = reply.readStrongBinder();
    // The binder is read before recycle, because a recycled reply must not be read.
    reply.recycle();
    return binder;
  }
}
