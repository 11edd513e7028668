/*
 * Collects the eighteen bridges in one fixed order, copies that order into the caller's list, and
 * keeps the subset that provides scripts. The three typed bridges are also held in their own
 * fields, so callers reach them without searching the list.
 */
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
 * The page's event bridges, in order, and those of them that give subscription scripts.
 */
public final class EventBridgeSet {

  /**
   * A raw List, but it only ever holds objects added through the ScriptProvider cast.
   */
  public final List scriptProviders;
  public final ErrorReportBridge playbackBridge;
  public final MetaBridge metaBridge;
  public final TrackedListBridge levelsBridge;
  /**
   * Used only to drive the copying loop below and never exposed.
   */
  private List itemList;

  /**
   * The bridges are recorded in parameter order, and the three typed bridges keep their place in
   * that sequence. The caller's list is mutated, and a null list throws on the first add.
   */
  public EventBridgeSet(EventBridge adBridge,
      EventBridge playlistBridge,
      ErrorReportBridge errorBridge,
      EventBridge audioBridge,
      EventBridge bufferBridge,
      EventBridge captionsBridge,
      EventBridge controlsBridge,
      MetaBridge metaBridge,
      TrackedListBridge levelsBridge,
      EventBridge mediaBridge,
      EventBridge displayBridge,
      EventBridge menuBridge,
      EventBridge seekBridge,
      EventBridge viewableBridge,
      EventBridge volumeBridge,
      EventBridge setupBridge,
      EventBridge fullscreenBridge,
      EventBridge castBridge,
      ArrayList list) {
    // A fresh list is created for each instance, so repeated construction never shares ordering
    // state.
    this.itemList = new ArrayList();
    // The ErrorReportBridge is stored as playbackBridge; in the ordered sequence it is the third
    // bridge.
    this.playbackBridge = errorBridge;
    this.metaBridge = metaBridge;
    this.levelsBridge = levelsBridge;
    ArrayList scriptProviders = new ArrayList();
    this.itemList.add(adBridge);
    this.itemList.add(playlistBridge);
    this.itemList.add(errorBridge);
    this.itemList.add(audioBridge);
    this.itemList.add(bufferBridge);
    this.itemList.add(captionsBridge);
    this.itemList.add(controlsBridge);
    this.itemList.add(metaBridge);
    this.itemList.add(levelsBridge);
    this.itemList.add(mediaBridge);
    this.itemList.add(displayBridge);
    this.itemList.add(menuBridge);
    this.itemList.add(seekBridge);
    this.itemList.add(viewableBridge);
    this.itemList.add(volumeBridge);
    this.itemList.add(setupBridge);
    this.itemList.add(fullscreenBridge);
    this.itemList.add(castBridge);
    // Every bridge is appended to the caller's list in the order above. A bridge passed twice is
    // appended twice.
    Iterator iterator = this.itemList.iterator();
    while (iterator.hasNext()) {
      // A null bridge passes this cast, is appended to the caller's list, and fails the instanceof
      // test, so it never enters scriptProviders.
      EventBridge bridge = (EventBridge) iterator.next();
      // Entries already in the caller's list are kept, and the bridges go after them. Example: if
      // only metaBridge and castBridge implement ScriptProvider, scriptProviders ends up as
      // [metaBridge, castBridge].
      list.add(bridge);
      if (bridge instanceof ScriptProvider) {
        scriptProviders.add((ScriptProvider) bridge);
      }
    }
    // This holds only the bridges that implement ScriptProvider, in the same relative order.
    this.scriptProviders = scriptProviders;
  }
}
