/*
 * One-method callback receiving buffering data as a TextIntPairResult.
 */
package listeners;

import app.result.TextIntPairResult;
import app.result.Listener;

/**
 * PlaybackEvent.BUFFER.
 */
public interface BufferListener extends Listener
{
	void onBuffer(TextIntPairResult result);
}
