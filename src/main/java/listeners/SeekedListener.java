/*
 * One-method callback receiving seek-finished data as a DoubleValueOnlyResult.
 */
package listeners;

import app.result.DoubleValueOnlyResult;
import app.result.Listener;

/**
 * SeekEvent.SEEKED.
 */
public interface SeekedListener extends Listener
{
	void onSeeked(DoubleValueOnlyResult result);
}
