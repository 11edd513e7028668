package ads.client;

import android.os.IInterface;

/**
 * Told of custom-format ad events (IAdManager.setCustomAdListener).
 */
public interface ICustomAdListener extends IInterface
{
}
