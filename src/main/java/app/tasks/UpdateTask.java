/*
 * Runnable that holds a ControlsManager and an UpdateRequest until it runs, then passes both to
 * the static ControlsManager.updateControls on whatever thread runs it.
 */
package app.tasks;

import app.update.UpdateRequest;
import player.controls.ControlsManager;

/**
 * Posted by ControlsManager.requestUpdate; runs the update on the handler's thread.
 */
public final class UpdateTask implements Runnable {
    private final ControlsManager manager;
    private final UpdateRequest request;
    private final int kind;

    public UpdateTask(ControlsManager manager, UpdateRequest request, int kind) {
        this.manager = manager;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        ControlsManager.updateControls(manager, request);
    }
}
