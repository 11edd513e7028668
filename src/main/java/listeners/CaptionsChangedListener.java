package listeners;

import app.result.IndexOnlyResultC;
import app.result.Listener;

/**
 * CaptionsEvent.CAPTIONS_CHANGED.
 */
public interface CaptionsChangedListener extends Listener
{
	void onCaptionsChanged(IndexOnlyResultC result);
}
