package app.ads.parse;

/**
 * 事件实例绑定容器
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
