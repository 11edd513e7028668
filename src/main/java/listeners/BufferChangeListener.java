package listeners;

import app.result.MeasuredIndexResult;
import app.result.Listener;

/**
 * BufferEvent.BUFFER_CHANGE.
 */
public interface BufferChangeListener extends Listener
{
	void onBufferChange(MeasuredIndexResult result);
}
