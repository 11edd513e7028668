package app.ads.parse;

/**
 * 事件实例绑定容器
 */
public final class ItemBundle {

  public final ItemSet itemSet;
  public final HandlerSet firstSet;
  public final HandlerSet secondSet;

  /**
   * Both handler sets and the item set are stored without null checks.
   */
  public ItemBundle(ItemSet itemSet,
      HandlerSet firstSet,
      HandlerSet secondSet) {
    this.itemSet = itemSet;
    this.firstSet = firstSet;
    this.secondSet = secondSet;
  }
}
