/*
 * Receiving side of IAdMetadataListener: subclasses implement onAdMetadataChanged, and v4 routes
 * incoming call code 1 to it. asInterface turns a raw binder into a usable listener.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Z6;

public abstract class AdMetadataListenerStub extends Z6
  implements IAdMetadataListener
{
  /**
   * Returns null for a null binder. Returns the local object when the binder already implements
   * the interface in this process, and otherwise wraps the binder in an AdMetadataListenerProxy.
   */
  public static IAdMetadataListener asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdMetadataListener");
    if ((localInterface instanceof IAdMetadataListener))
      return (IAdMetadataListener)localInterface;
    return new AdMetadataListenerProxy(binder);
  }

  protected AdMetadataListenerStub()
  {
    super("com.google.android.gms.ads.internal.client.IAdMetadataListener");
  }

  protected final boolean v4(int code, Parcel parcel, Parcel reply, int flags)
  {
    // Any code other than 1 is reported as not handled. Code 1 runs the callback and writes a
    // no-exception reply.
    if (code != 1)
      return false;
    onAdMetadataChanged();
    reply.writeNoException();
    return true;
  }
}
