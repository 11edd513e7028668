package callbacks;

import app.result.Listener;

/**
 * A callback that PlayerController.dispatchEvent adds straight to its set (EventTypes.REPORT).
 */
public interface ReportListener extends Listener
{
}
