package ads.client;

import android.os.IInterface;

/**
 * Controls the video of the ad in a slot (IAdManager.getVideoController).
 */
public interface IVideoController extends IInterface
{
}
