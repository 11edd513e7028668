/*
 * Abstract base for a slot's app side; each instance owns one VideoController and one
 * CallbackAdapter bound to itself, both created at construction and never replaced.
 */
package ads.client;

/**
 * The app side of one ad slot. Its video controller follows the slot's current video controller
 * (getCurrentVideoController), refreshed each time a load ends, before the load's listener is told.
 */
public abstract class AdHost
{
  private final VideoController controller = new VideoController();
  /**
   * The adapter receives this host while the subclass constructor has not yet run.
   */
  private final AdCallback callback = new CallbackAdapter(this);

  /**
   * Package-private access to the controller for ads.client code that holds only the host.
   */
  static VideoController getController(AdHost host)
  {
    return host.controller;
  }

  /** The slot's current video controller, or null when its ad has none. */
  public abstract IVideoController getCurrentVideoController();

  public VideoController getVideoController()
  {
    return this.controller;
  }

  /** The callback that the slot's loads report to. */
  public AdCallback getCallback()
  {
    return this.callback;
  }
}
