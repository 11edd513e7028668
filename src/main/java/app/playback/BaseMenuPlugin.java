/*
 * Base for menu plugins that keeps visible and enabled flags in LiveData and, while active,
 * listens for controls events so each one sets visibility from its value. activate deactivates
 * first when already active, so the controls listener is never added twice; release deactivates
 * and then drops the bus, so it must be the last call.
 */
package app.playback;

import listeners.ControlsListener;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dispatch.ControlsEventDispatcher;
import app.result.ControlsResult;
import player.config.PlayerConfig;
import player.events.ControlsEvent;

public abstract class BaseMenuPlugin implements ControlsListener {
  public MutableLiveData visibleState;
  private MutableLiveData enabledState;
  protected ControlsEventDispatcher eventBus;
  protected boolean active;

  public BaseMenuPlugin(ControlsEventDispatcher eventBus) {
    this.eventBus = eventBus;
    enabledState = new MutableLiveData();
    visibleState = new MutableLiveData();
  }

  public void activate(PlayerConfig config) {
    if (active) {
      deactivate();
    }
    // Subclasses override setEnabled, so this runs their version before any controls listener is
    // registered.
    setEnabled(false);
    eventBus.addListener(ControlsEvent.CONTROLS, this);
    setVisible(true);
    active = true;
  }

  public void setVisible(Boolean visible) {
    visibleState.setValue(visible);
  }

  public void deactivate() {
    eventBus.removeListener(ControlsEvent.CONTROLS, this);
    active = false;
  }

  public void release() {
    deactivate();
    eventBus = null;
  }

  public LiveData<Boolean> getEnabledState() {
    return enabledState;
  }

  public void setEnabled(Boolean enabled) {
    this.enabledState.setValue(enabled);
  }

  @Override
  public void onControls(ControlsResult result) {
    setVisible(result.getValue());
  }
}
