/*
 * One-method callback receiving the captions list as an ItemsResult.
 */
package listeners;

import app.result.ItemsResult;
import app.result.Listener;

/**
 * CaptionsEvent.CAPTIONS_LIST.
 */
public interface CaptionsListListener extends Listener
{
	void onCaptionsList(ItemsResult result);
}
