package app.ads.parse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.player.bridge.ErrorReportBridge;
import app.player.bridge.EventBridge;
import app.player.bridge.MetaBridge;
import app.player.bridge.ScriptProvider;
import app.player.bridge.TrackedListBridge;

/**
 * 实例集合与脚本提供器
 */
public final class ItemSet {

  public final List sequenceItems;
  public final ErrorReportBridge primaryItem;
  public final MetaBridge secondaryItem;
  public final TrackedListBridge tertiaryItem;
  private List itemList;

  /**
   * The bridges are recorded in parameter order, and the three typed bridges keep their place in
   * that sequence. The caller's list is mutated, and a null list throws on the first add.
   */
  public ItemSet(EventBridge firstBridge,
      EventBridge secondBridge,
      ErrorReportBridge errorBridge,
      EventBridge thirdBridge,
      EventBridge fourthBridge,
      EventBridge fifthBridge,
      EventBridge sixthBridge,
      MetaBridge metaBridge,
      TrackedListBridge trackedBridge,
      EventBridge seventhBridge,
      EventBridge eighthBridge,
      EventBridge ninthBridge,
      EventBridge tenthBridge,
      EventBridge eleventhBridge,
      EventBridge twelfthBridge,
      EventBridge thirteenthBridge,
      EventBridge fourteenthBridge,
      EventBridge fifteenthBridge,
      ArrayList list) {
    // A fresh list is created for each instance, so repeated construction never shares ordering
    // state.
    this.itemList = new ArrayList();
    this.primaryItem = errorBridge;
    this.secondaryItem = metaBridge;
    this.tertiaryItem = trackedBridge;
    ArrayList scriptProviders = new ArrayList();
    this.itemList.add(firstBridge);
    this.itemList.add(secondBridge);
    this.itemList.add(errorBridge);
    this.itemList.add(thirdBridge);
    this.itemList.add(fourthBridge);
    this.itemList.add(fifthBridge);
    this.itemList.add(sixthBridge);
    this.itemList.add(metaBridge);
    this.itemList.add(trackedBridge);
    this.itemList.add(seventhBridge);
    this.itemList.add(eighthBridge);
    this.itemList.add(ninthBridge);
    this.itemList.add(tenthBridge);
    this.itemList.add(eleventhBridge);
    this.itemList.add(twelfthBridge);
    this.itemList.add(thirteenthBridge);
    this.itemList.add(fourteenthBridge);
    this.itemList.add(fifteenthBridge);
    // Every bridge is appended to the caller's list in the order above. A bridge passed twice is
    // appended twice.
    Iterator iterator = this.itemList.iterator();
    while (iterator.hasNext()) {
      EventBridge bridge = (EventBridge) iterator.next();
      list.add(bridge);
      if (bridge instanceof ScriptProvider) {
        scriptProviders.add((ScriptProvider) bridge);
      }
    }
    // This holds only the bridges that implement ScriptProvider, in the same relative order.
    this.sequenceItems = scriptProviders;
  }
}
