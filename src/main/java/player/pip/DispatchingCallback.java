package player.pip;

import callbacks.PlayerCallbacks;

import async.AsyncCallbacks;

/**
 * One class serves several callback interfaces. kind decides how target is cast, so the two must
 * be set consistently.
 */
public final class DispatchingCallback implements PipController.PipListener,
                                                AsyncCallbacks.ResultCallback,
                                                AsyncCallbacks.ResultEmitter
{
  public final int kind;
  public final Object target;

  public DispatchingCallback(Object target, int cases)
  {
    this.kind = cases;
    this.target = target;
  }

  /**
   * target must be a TrackCallback here, or the cast throws. It always receives null.
   */
  @Override public void onComplete(Object input)
  {
    ((PlayerCallbacks.Tracks.TrackCallback)(this.target)).onResult(null);
  }

  // kind selects which handler the target and the message are passed to
  @Override public void dispatch(Object value, AsyncCallbacks.ResultEmitter emitter)
  {
    switch (kind) {
      case 1:
        PlayerCallbacks.FrameCallback.handle((PlayerCallbacks.FrameCallback)target, value, emitter);
        break;
      case 3:
        PlayerCallbacks.CueCallback.handle((PlayerCallbacks.CueCallback)target, value, emitter);
        break;
      // Any kind other than 1 or 3 is routed to InitCallback.
      default:
        PlayerCallbacks.InitCallback.handle((PlayerCallbacks.InitCallback)target, value, emitter);
    }
  }
}
