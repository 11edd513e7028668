package ads.client;

import android.os.IInterface;

/**
 * The ad slot's mediation info, as IAdManager.getMediationInfo returns it.
 */
public interface IMediationInfo extends IInterface
{
}
