/*
 * Single-method binder callback; AdMetadataListenerStub dispatches call code 1 to
 * onAdMetadataChanged.
 */
package ads.client;

import android.os.IInterface;

public abstract interface IAdMetadataListener extends IInterface
{
  public abstract void onAdMetadataChanged();
}
