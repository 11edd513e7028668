/*
 * Forwards load results to one replaceable listener and drops them while none is set.
 */
package ads.client;

import ads.LoadAdError;

/**
 * An ad slot's load callback: hands each result on to the listener set with setListener, if any.
 */
public class AdCallback
{
  /**
   * volatile so a listener set on one thread is seen by callbacks on another.
   */
  private volatile AdCallback listener;

  public void setListener(AdCallback listener)
  {
    this.listener = listener;
  }

  public void onAdFailedToLoad(LoadAdError error)
  {
    // Read once into a local so a concurrent setListener(null) cannot clear it between the check
    // and the call.
    AdCallback target = this.listener;
    if (target != null)
      target.onAdFailedToLoad(error);
  }

  public void onAdLoaded()
  {
    AdCallback target = this.listener;
    if (target != null)
      target.onAdLoaded();
  }
}
