/*
 * Connects a menu plugin to the auto-hide timer: the constructor registers with controlsContext,
 * the timer's hide and cancel callbacks go to setHidden, and subclasses restart or cancel the
 * countdown through syncState and syncControls. Two controllers are passed in, so controlsContext
 * is the one that calls back while autoHide is the one whose timer is restarted or cancelled.
 */
package app.playback;

import androidx.lifecycle.LiveData;

import app.dispatch.ControlsEventDispatcher;
import app.state.PlayerStateHolder;
import player.controls.AutoHideController;

/**
 * Base of the view models whose controls auto-hide: the hide timer reaches them through
 * AutoHideListener, and each tap that shows them restarts the timer.
 */
public abstract class BaseViewModel extends BaseMenuPlugin implements AutoHideController.AutoHideListener {
    protected boolean hidden;
    protected final AutoHideController autoHide;
    private final PlayerStateHolder viewContext;

    public BaseViewModel(ControlsEventDispatcher eventBus, AutoHideController controlsContext, PlayerStateHolder viewContext, AutoHideController autoHide) {
        super(eventBus);
        this.viewContext = viewContext;
        this.autoHide = autoHide;
        controlsContext.listeners.add(this);
    }

    public abstract void setHidden(boolean hidden);

    public LiveData getPlaybackState() {
        // Reads the shared PlayerStateHolder, so every subclass sees the same playback state.
        return viewContext.getPlaybackState();
    }

    /** The controls were shown: the hide countdown starts again. */
    protected final void syncState() {
        autoHide.restartHideTimer();
    }

    /** The user holds the controls: no countdown runs. */
    protected final void syncControls() {
        autoHide.cancelHide();
    }

    @Override
    public void onAutoHide() {
        setHidden(true);
    }

    @Override
    public void onAutoHideCancelled() {
        setHidden(false);
    }
}
