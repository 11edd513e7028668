/*
 * One-method callback that receives buffer change data as a BufferChangeResult.
 */
package listeners;

import app.result.BufferChangeResult;
import app.result.Listener;

/**
 * BufferEvent.BUFFER_CHANGE.
 */
public interface BufferChangeListener extends Listener
{
	void onBufferChange(BufferChangeResult result);
}
