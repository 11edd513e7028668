/*
 * One-method callback that receives caption change data as a CaptionsChangedResult.
 */
package listeners;

import app.result.CaptionsChangedResult;
import app.result.Listener;

/**
 * CaptionsEvent.CAPTIONS_CHANGED.
 */
public interface CaptionsChangedListener extends Listener
{
	void onCaptionsChanged(CaptionsChangedResult result);
}
