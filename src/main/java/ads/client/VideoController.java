/*
 * Keeps the slot's current IVideoController in a volatile field, so a refresh on one thread is
 * seen by hasVideoContent on another.
 */
package ads.client;

/**
 * The app's handle on the video of the ad in a slot; refresh points it at the slot's current
 * IVideoController.
 */
public final class VideoController
{
  private volatile IVideoController current;

  public void refresh(IVideoController current)
  {
    this.current = current;
  }

  public boolean hasVideoContent()
  {
    return this.current != null;
  }
}
