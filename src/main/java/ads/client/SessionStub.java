/*
 * Binder stub base for ISession, with asInterface to turn a raw binder into a SessionInterface.
 * The stub registers DESCRIPTOR with its superclass, v4 returns false for every call code, and the
 * nested SessionProxy wraps binders from other processes.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Y6;
import com.google.android.gms.internal.ads.Z6;

public abstract class SessionStub extends Z6 implements SessionInterface
{
  /**
   * Shared by the stub, the proxy and asInterface's local lookup, so all three must use this same
   * string.
   */
  static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.ISession";

  protected SessionStub()
  {
    super(DESCRIPTOR);
  }

  /**
   * Null for a null binder; a same-process object under this descriptor is returned directly, and
   * any other binder is wrapped in a proxy.
   */
  public static SessionInterface asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
    // instanceof is false for a null local interface too, so a remote binder falls through to the
    // proxy.
    if (localInterface instanceof SessionInterface)
      return (SessionInterface)localInterface;
    return new SessionProxy(binder);
  }

  protected boolean v4(int code, Parcel data, Parcel reply, int flags)
  {
    return false;
  }

  static final class SessionProxy extends Y6 implements SessionInterface
  {
    SessionProxy(IBinder binder)
    {
      super(binder, DESCRIPTOR);
    }
  }
}
