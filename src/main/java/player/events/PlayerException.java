/*
 * An ErrorResult from a player controller host that adds a public numeric error code beside the
 * message, cause and id.
 */
package player.events;

import app.result.ErrorResult;
import player.state.ControllerHost;

public final class PlayerException extends ErrorResult
{
	public final int errorCode;
	
	public PlayerException(ControllerHost source, String message, Exception e, int errorCode, int id)
	{
		super(source, message, e, id);
		this.errorCode = errorCode;
	}
}
