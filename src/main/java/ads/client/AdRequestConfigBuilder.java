/*
 * Mutable holder for one request's targeting and testing values. Only addTestDevice is public; the
 * package-private static getters return each field's own object, not a copy, so collections and
 * bundles read through them stay live views of the builder. Scalar fields start unset: null for
 * the objects, false for designedForFamilies, and -1 for requestAgent, maxAds and maxAdsDefault.
 */
package ads.client;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects the values of one ad request; AdRequestConfig takes its snapshot through the static
 * getters.
 */
public final class AdRequestConfigBuilder
{
  private Date birthday;
  private String contentUrl;
  private final Set<String> customTargeting = new HashSet<>();
  /**
   * Filled by addTestDevice; as a HashSet it keeps one entry for a repeated id and does not keep
   * insertion order.
   */
  private final Set<String> deviceIds = new HashSet<>();
  private final Bundle extrasBundle = new Bundle();
  private final List<String> keywords = new ArrayList<>();
  private String mediationAdapterName;
  private final Map<Class<Object>, Object> networkExtrasByClass = new HashMap<>();
  private int requestAgent = -1;
  /**
   * Separate from deviceIds: addTestDevice fills deviceIds, not this set.
   */
  private final Set<String> testDeviceIds = new HashSet<>();
  private boolean designedForFamilies;
  private int maxAds = -1;
  private int maxAdsDefault = -1;
  private final Bundle networkExtrasBundle = new Bundle();
  private String requestId;

  /** Marks a device (by its hashed id) as a test device for this request. */
  public AdRequestConfigBuilder addTestDevice(String deviceId)
  {
    this.deviceIds.add(deviceId);
    return this;
  }

  static Date getBirthday(AdRequestConfigBuilder builder)
  {
    return builder.birthday;
  }

  static String getContentUrl(AdRequestConfigBuilder builder)
  {
    return builder.contentUrl;
  }

  static List<String> getKeywords(AdRequestConfigBuilder builder)
  {
    return builder.keywords;
  }

  static int getMaxAdsDefault(AdRequestConfigBuilder builder)
  {
    return builder.maxAdsDefault;
  }

  static Set<String> getCustomTargeting(AdRequestConfigBuilder builder)
  {
    return builder.customTargeting;
  }

  static Bundle getNetworkExtrasBundle(AdRequestConfigBuilder builder)
  {
    return builder.networkExtrasBundle;
  }

  static Map<Class<Object>, Object> getNetworkExtrasByClass(AdRequestConfigBuilder builder)
  {
    return builder.networkExtrasByClass;
  }

  static String getRequestId(AdRequestConfigBuilder builder)
  {
    return builder.requestId;
  }

  static String getMediationAdapterName(AdRequestConfigBuilder builder)
  {
    return builder.mediationAdapterName;
  }

  static int getRequestAgent(AdRequestConfigBuilder builder)
  {
    return builder.requestAgent;
  }

  static Set<String> getDeviceIds(AdRequestConfigBuilder builder)
  {
    return builder.deviceIds;
  }

  static Bundle getExtrasBundle(AdRequestConfigBuilder builder)
  {
    return builder.extrasBundle;
  }

  static Set<String> getTestDeviceIds(AdRequestConfigBuilder builder)
  {
    return builder.testDeviceIds;
  }

  static boolean isDesignedForFamilies(AdRequestConfigBuilder builder)
  {
    return builder.designedForFamilies;
  }

  static int getMaxAds(AdRequestConfigBuilder builder)
  {
    return builder.maxAds;
  }
}
