package ads.client;

import android.os.IInterface;

/**
 * Told of the ad slot's ad events (IAdManager.setAdListener).
 */
public interface IAdListener extends IInterface
{
}
