/*
 * Connects a ControlViewMap to a ControlsComponents' controls map and to a handler. requestUpdate
 * posts an UpdateTask. updateControls walks every UiComponent outside ControlsDefaults.excluded
 * and brings each view in line with visibleControls.
 */
package player.controls;

import android.os.Handler;

import com.jwplayer.ui.views.ControlsContainerView;

import java.util.ArrayList;

import app.tasks.UpdateTask;
import app.update.UpdateRequest;
import player.controls.factory.ControlsDefaults;
import player.controls.factory.DefaultComponentFactory;
import player.state.UiComponent;

public final
class ControlsManager {
    private
    Handler handler;
    public
    ControlsComponents components;
    public
    ControlViewMap controls;

    public
    ControlsManager(ControlsContainerView controlsContainerView, Handler handler, ControlsComponents controlsComponents, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.components = controlsComponents;
        this.handler = handler;
        this.controls = new ControlViewMap(controlsContainerView, controlsComponents.controls, new DefaultComponentFactory(), lifecycleOwner);
    }

    /**
     * Each component that is not excluded needs an entry in views that implements
     * ControlsVisibilityListener, and visibleControls must be set; otherwise the cast or the
     * lookup throws.
     */
    public static
    void updateControls(ControlsManager controlsManager, UpdateRequest updateRequest) {
        for (UiComponent uiComponent : UiComponent.values()) {
            ControlViewMap viewMap = controlsManager.controls;
            // Excluded components are left as they are
            if (!((ArrayList) ControlsDefaults.excluded).contains(uiComponent)) {
                boolean wanted = viewMap.visibleControls.contains(uiComponent);
                ControlsVisibilityListener listener = (ControlsVisibilityListener) viewMap.views.get(uiComponent);
                // Example: a wanted component whose view reports not visible gets update(viewMap);
                // an unwanted one gets show() whatever its state; a wanted, visible one is left
                // alone.
                if (wanted && !listener.isVisible()) {
                    listener.update(viewMap);
                } else if (!wanted) {
                    listener.show();
                }
            }
        }
    }

    public final
    void requestUpdate() {
        UpdateRequest updateRequest = new UpdateRequest();
        this.handler.post(new UpdateTask(this, updateRequest, 1));
    }
}
