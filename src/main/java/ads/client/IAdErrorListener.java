package ads.client;

import android.os.IInterface;

/**
 * Told of the ad slot's errors (IAdManager.setAdErrorListener).
 */
public interface IAdErrorListener extends IInterface
{
}
