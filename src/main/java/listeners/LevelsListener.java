/*
 * One-method callback receiving level list data as a ListCountResult.
 */
package listeners;

import app.result.ListCountResult;
import app.result.Listener;

/**
 * LevelsEvent.LEVELS.
 */
public interface LevelsListener extends Listener
{
	void onLevels(ListCountResult result);
}
