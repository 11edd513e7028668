package callbacks;

import app.result.Listener;

/**
 * A callback that PlayerController.dispatchEvent adds straight to its set (EventTypes.READY_CALLBACK).
 */
public interface ReadyListener extends Listener
{
}
