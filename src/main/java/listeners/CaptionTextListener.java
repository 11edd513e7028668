/*
 * One-method callback receiving caption text as a ListOnlyResult.
 */
package listeners;

import app.result.ListOnlyResult;
import app.result.Listener;

/**
 * CaptionsEvent.CAPTION_TEXT.
 */
public interface CaptionTextListener extends Listener
{
	void onCaptionText(ListOnlyResult result);
}
