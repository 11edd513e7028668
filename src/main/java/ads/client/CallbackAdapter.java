/*
 * Before forwarding a load success or failure to AdCallback, refreshes the controller from
 * AdHost.getController with the owner's current video controller, so the refresh happens before
 * the base callback runs.
 */
package ads.client;

import ads.LoadAdError;

final class CallbackAdapter extends AdCallback
{
  final AdHost owner;

  CallbackAdapter(AdHost owner)
  {
    super();
    this.owner = owner;
  }

  public final void onAdFailedToLoad(LoadAdError error)
  {
    AdHost.getController(this.owner).refresh(this.owner.getCurrentVideoController());
    super.onAdFailedToLoad(error);
  }

  public final void onAdLoaded()
  {
    AdHost.getController(this.owner).refresh(this.owner.getCurrentVideoController());
    super.onAdLoaded();
  }
}
