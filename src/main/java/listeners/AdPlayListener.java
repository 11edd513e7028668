package listeners;

import app.result.IndexedTextResult;
import app.result.Listener;

/**
 * AdEvent2.AD_PLAY.
 */
public interface AdPlayListener extends Listener
{
	void onAdPlay(IndexedTextResult result);
}
