package ads.client;

import android.os.IInterface;

/**
 * Told how one IAdManager.loadAd ends.
 */
public interface IAdLoadCallback extends IInterface
{
}
