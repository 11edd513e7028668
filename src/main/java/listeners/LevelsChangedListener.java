/*
 * One-method callback receiving level change data as a CountResult.
 */
package listeners;

import app.result.CountResult;
import app.result.Listener;

/**
 * LevelsEvent.LEVELS_CHANGED.
 */
public interface LevelsChangedListener extends Listener
{
	void onLevelsChanged(CountResult result);
}
