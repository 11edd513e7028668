/*
 * Binder interface of an ad manager. It covers lifecycle calls (pause, resume, destroy,
 * stopLoading), loading through loadAd with an AdRequestParcel and an IAdLoadCallback, and state
 * queries such as isLoading and isReady. It also has setters that register listeners or
 * configuration. Several parameters are parcel types from this package, such as AdRequestParcel,
 * IntParcel and VersionParcel, or other binder listener interfaces.
 */
package ads.client;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.internal.ads.Ci;
import com.google.android.gms.internal.ads.Da;
import com.google.android.gms.internal.ads.V7;
import com.google.android.gms.internal.ads.th;
import com.google.android.gms.internal.ads.wh;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract interface IAdManager extends IInterface
{
  public abstract void clearAdContent();

  public abstract void destroy();

  public abstract AdSizeParcel getAdInfo();

  public abstract String getAdUnitId();

  public abstract String getAdUnitName();

  public abstract String getAdapterName();

  public abstract Bundle getExtras();

  public abstract IResponseInfo getResponseInfo();

  public abstract IVideoController getVideoController();

  public abstract boolean isLoading();

  public abstract boolean isReady();

  /**
   * Takes the same AdRequestParcel type that loadAd receives.
   */
  public abstract boolean isValidRequest(AdRequestParcel request);

  public abstract IAdInfoListener getMetadata();

  public abstract IMediationInfo getMediationInfo();

  public abstract void loadAd(AdRequestParcel request, IAdLoadCallback callback);

  public abstract IObjectWrapper getOverlayView();

  /**
   * Takes an IntParcel, whose single int travels as SafeParcel field 2.
   */
  public abstract void sendRequest(IntParcel intParcel);

  public abstract void pause();

  public abstract void resume();

  public abstract void setAdConfig(wh config, String value);

  public abstract void setAdErrorListener(IAdErrorListener listener);

  public abstract void setAdInfoListener(IAdInfoListener listener);

  public abstract void setAdListener(IAdListener listener);

  public abstract void setAdSizes(SessionInterface sizes);

  public abstract void setAdSlotListener(IAdSlotListener listener);

  public abstract void setAppEventListener(Ci listener);

  public abstract void setCustomAdListener(ICustomAdListener listener);

  public abstract void setDoNotSell(boolean enabled);

  public abstract void setIconListener(IIconListener listener);

  public abstract void setManualImpressionsEnabled(boolean enabled);

  public abstract void setNativeAdListener(V7 listener);

  /**
   * The argument is a VersionParcel holding one int, not a listener object.
   */
  public abstract void setOnAdLoadedListener(VersionParcel versionParcel);

  public abstract void setOverlayView(IObjectWrapper view);

  public abstract void setPublisherListener(th listener);

  public abstract void setRewardedAdListener(Da listener);

  /**
   * setSettings and getAdInfo both use AdSizeParcel.
   */
  public abstract void setSettings(AdSizeParcel adSize);

  public abstract void setUserId(String userId);

  public abstract void setUnitId(String unitId);

  /**
   * Takes an IAdMetadataListener, so callers pass an AdMetadataListenerStub subclass or a proxy
   * obtained from AdMetadataListenerStub.asInterface.
   */
  public abstract void setVideoListener(IAdMetadataListener listener);

  public abstract void stopLoading();
}
