package listeners;

import app.result.PairDoubleResult;
import app.result.Listener;

/**
 * SeekEvent.TIME.
 */
public interface PlaylistListener extends Listener
{
	void onPairDouble(PairDoubleResult result);
}
