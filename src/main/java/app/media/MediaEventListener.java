/*
 * Listeners registered for the setup event receive one MediaEvent each.
 */
package app.media;

import app.result.Listener;

/**
 * SetupEvent.SETUP.
 */
public interface MediaEventListener extends Listener
{
	void onMediaEvent(MediaEvent result);
}
