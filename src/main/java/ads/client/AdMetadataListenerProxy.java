/*
 * Client-side IAdMetadataListener over a remote binder, registered under the listener's interface
 * descriptor. onAdMetadataChanged passes call code 1 to P1, and that is the code
 * AdMetadataListenerStub.v4 answers.
 */
package ads.client;

import android.os.IBinder;

import com.google.android.gms.internal.ads.Y6;

public final class AdMetadataListenerProxy extends Y6
  implements IAdMetadataListener
{
  AdMetadataListenerProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
  }

  public final void onAdMetadataChanged()
  {
    P1(1, E());
  }
}
