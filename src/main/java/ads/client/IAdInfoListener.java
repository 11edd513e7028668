package ads.client;

import android.os.IInterface;

/**
 * Told of the ad slot's info (IAdManager.setAdInfoListener); also what getMetadata returns.
 */
public interface IAdInfoListener extends IInterface
{
}
