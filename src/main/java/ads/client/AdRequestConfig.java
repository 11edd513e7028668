/*
 * Holds the settings of one ad request as a snapshot, copied field by field from an
 * AdRequestConfigBuilder through its static accessors. The three string sets and the
 * network-extras map are wrapped read-only, and keywords are copied on every read. isTestDevice
 * combines this request's device IDs with the process-wide RequestConfiguration from
 * AdsEnvironment.
 */
package ads.client;

import android.content.Context;
import android.os.Bundle;

import ads.RequestConfiguration;

import com.google.android.gms.internal.ads.tk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdRequestConfig
{
  private final Date birthday;
  private final String contentUrl;
  private final Set<String> customTargeting;
  private final Set<String> deviceIds;
  private final Bundle extrasBundle;
  private final List<String> keywords;
  private final String mediationAdapterName;
  private final Map<Class<Object>, Object> networkExtrasByClass;
  private final int requestAgent;
  private final Set<String> testDeviceIds;
  private final boolean designedForFamilies;
  private final int maxAds;
  private final int maxAdsDefault;
  private final Bundle networkExtrasBundle;
  private final String requestId;

  /**
   * Reads each builder value once. The sets and the map become unmodifiable views, so callers
   * cannot change them through this object; the Bundles are not wrapped and remain mutable.
   */
  public AdRequestConfig(AdRequestConfigBuilder builder)
  {
    this.birthday = AdRequestConfigBuilder.getBirthday(builder);
    this.contentUrl = AdRequestConfigBuilder.getContentUrl(builder);
    this.keywords = AdRequestConfigBuilder.getKeywords(builder);
    this.maxAdsDefault = AdRequestConfigBuilder.getMaxAdsDefault(builder);
    this.customTargeting = Collections.unmodifiableSet(AdRequestConfigBuilder.getCustomTargeting(builder));
    this.networkExtrasBundle = AdRequestConfigBuilder.getNetworkExtrasBundle(builder);
    this.networkExtrasByClass = Collections.unmodifiableMap(AdRequestConfigBuilder.getNetworkExtrasByClass(builder));
    this.requestId = AdRequestConfigBuilder.getRequestId(builder);
    this.mediationAdapterName = AdRequestConfigBuilder.getMediationAdapterName(builder);
    this.requestAgent = AdRequestConfigBuilder.getRequestAgent(builder);
    this.deviceIds = Collections.unmodifiableSet(AdRequestConfigBuilder.getDeviceIds(builder));
    this.extrasBundle = AdRequestConfigBuilder.getExtrasBundle(builder);
    this.testDeviceIds = Collections.unmodifiableSet(AdRequestConfigBuilder.getTestDeviceIds(builder));
    this.designedForFamilies = AdRequestConfigBuilder.isDesignedForFamilies(builder);
    this.maxAds = AdRequestConfigBuilder.getMaxAds(builder);
  }

  @Deprecated
  public final int getMaxAdsDefault()
  {
    return this.maxAdsDefault;
  }

  public final int getMaxAds()
  {
    return this.maxAds;
  }

  public final int getRequestAgent()
  {
    return this.requestAgent;
  }

  public final Bundle getExtrasBundle()
  {
    return this.extrasBundle;
  }

  /**
   * Looks up the nested Bundle stored under the adapter class's fully qualified name, so extras
   * for com.example.Foo are found under the key "com.example.Foo". Bundle.getBundle yields null
   * when that key is absent.
   */
  public final Bundle getNetworkExtras(Class adapterClass)
  {
    return this.networkExtrasBundle.getBundle(adapterClass.getName());
  }

  public final Bundle getNetworkExtrasBundle()
  {
    return this.networkExtrasBundle;
  }

  public final String getContentUrl()
  {
    return this.contentUrl;
  }

  public final String getRequestId()
  {
    return this.requestId;
  }

  public final String getMediationAdapterName()
  {
    return this.mediationAdapterName;
  }

  @Deprecated
  public final Date getBirthday()
  {
    return this.birthday;
  }

  /**
   * Returns a new ArrayList on each call, so a caller may modify the result without touching the
   * stored keywords.
   */
  public final List getKeywords()
  {
    return new ArrayList(this.keywords);
  }

  public final Set getTestDeviceIds()
  {
    return this.testDeviceIds;
  }

  public final Set getCustomTargeting()
  {
    return this.customTargeting;
  }

  @Deprecated
  public final boolean isDesignedForFamilies()
  {
    return this.designedForFamilies;
  }

  /**
   * True when the value from tk.w(context) appears in this request's own device IDs or in the
   * global configuration's test device list. The global list is cast to ArrayList, so its getter
   * must return one.
   */
  public final boolean isTestDevice(Context context)
  {
    RequestConfiguration configuration = AdsEnvironment.getInstance().getRequestConfiguration();
    UtilProvider.getInstance();
    String deviceId = tk.w(context);
    return (this.deviceIds.contains(deviceId)) || (((ArrayList)configuration.getTestDeviceIds()).contains(deviceId));
  }
}
