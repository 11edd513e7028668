package ads.client;

import android.os.IInterface;

/**
 * Told of the ad's icon events (IAdManager.setIconListener).
 */
public interface IIconListener extends IInterface
{
}
