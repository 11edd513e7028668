/*
 * One-method callback receiving time updates as a PairDoubleResult.
 */
package listeners;

import app.result.PairDoubleResult;
import app.result.Listener;

/**
 * SeekEvent.TIME.
 */
public interface TimeListener extends Listener
{
	void onTime(PairDoubleResult result);
}
