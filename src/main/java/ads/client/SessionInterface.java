package ads.client;

import android.os.IInterface;

/**
 * Binder interface of an ad session, carried in BinderPairParcel and given to IAdManager.setAdSizes.
 */
public interface SessionInterface extends IInterface
{
}
