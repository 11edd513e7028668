/*
 * Eagerly created singleton holding the current RequestConfiguration; it starts with an empty
 * test-device list, so getRequestConfiguration returns null only after null is set.
 */
package ads.client;

import ads.RequestConfiguration;

import java.util.Collections;

/**
 * Process-wide ads state: the request configuration that every request is checked against.
 */
public final class AdsEnvironment
{
  private static final AdsEnvironment instance = new AdsEnvironment();
  /**
   * volatile so a configuration set on one thread is seen by readers on others; it is replaced
   * whole, never changed in place here.
   */
  private volatile RequestConfiguration requestConfiguration = new RequestConfiguration(Collections.<String>emptyList());

  public static AdsEnvironment getInstance()
  {
    return instance;
  }

  public RequestConfiguration getRequestConfiguration()
  {
    return this.requestConfiguration;
  }

  public void setRequestConfiguration(RequestConfiguration requestConfiguration)
  {
    this.requestConfiguration = requestConfiguration;
  }
}
