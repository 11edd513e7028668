package app.ads.parse;

/**
 * The page's event bridges and the two dispatcher sets they post each event to.
 */
public final class ItemBundle {

  public final EventBridgeSet bridgeSet;
  public final HandlerSet playerDispatchers;
  public final HandlerSet listenerDispatchers;

  /**
   * Both handler sets and the item set are stored without null checks.
   */
  public ItemBundle(EventBridgeSet bridgeSet,
      HandlerSet playerDispatchers,
      HandlerSet listenerDispatchers) {
    this.bridgeSet = bridgeSet;
    this.playerDispatchers = playerDispatchers;
    this.listenerDispatchers = listenerDispatchers;
  }
}
