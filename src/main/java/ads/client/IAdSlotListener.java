package ads.client;

import android.os.IInterface;

/**
 * Told of changes to the ad slot (IAdManager.setAdSlotListener).
 */
public interface IAdSlotListener extends IInterface
{
}
