package ads.client;

import android.os.IInterface;

/**
 * A binder-side object of the ad slot: the mediation info getMediationInfo returns and the error listener setAdErrorListener takes.
 */
public interface PointerPacketCodec extends IInterface
{
}
