package player.controls;

import android.view.ViewGroup;

import com.jwplayer.ui.views.ControlsContainerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import player.controls.factory.ComponentFactory;
import player.state.UiComponent;

/**
 * Maps each UiComponent to a ViewGroup from the container, alongside the renderer map, view
 * factory and lifecycle owner.
 */
public final
class ControlViewMap {
    public
    Set visibleControls;
    public final
    ComponentFactory viewFactory;
    public final
    Map renderers;
    public final
    androidx.lifecycle.LifecycleOwner lifecycleOwner;
    /**
     * This is package-private, and ControlsManager reads it directly.
     */
    final
    Map views;

    public
    ControlViewMap(ControlsContainerView controlsContainerView, Map renderers, ComponentFactory componentFactory, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        HashMap hashMap = new HashMap();
        for (UiComponent uiComponent : UiComponent.values()) {
            ViewGroup group;
            // The switch is keyed on ordinal, so reordering or inserting UiComponent constants
            // remaps views silently. Ordinal 11 maps to the container itself. Ordinals above 14
            // get no entry, so views.get returns null for them.
            switch (uiComponent.ordinal()) {
                case 14: {
                    group = controlsContainerView.v();
                    break;
                }
                case 13: {
                    group = controlsContainerView.C();
                    break;
                }
                case 12: {
                    group = controlsContainerView.t();
                    break;
                }
                case 11: {
                    hashMap.put(uiComponent, controlsContainerView);
                    continue;
                }
                case 10: {
                    group = controlsContainerView.y().s();
                    break;
                }
                case 9: {
                    group = controlsContainerView.y().u();
                    break;
                }
                case 8: {
                    group = controlsContainerView.y().t();
                    break;
                }
                case 7: {
                    group = controlsContainerView.y().v();
                    break;
                }
                case 6: {
                    group = controlsContainerView.y();
                    break;
                }
                case 5: {
                    group = controlsContainerView.B();
                    break;
                }
                case 4: {
                    group = controlsContainerView.x();
                    break;
                }
                case 3: {
                    group = controlsContainerView.z();
                    break;
                }
                case 2: {
                    group = controlsContainerView.u();
                    break;
                }
                case 1: {
                    group = controlsContainerView.w();
                    break;
                }
                case 0: {
                    group = controlsContainerView.A();
                    break;
                }
                default: {
                    continue;
                }
            }
            hashMap.put(uiComponent, group);
        }
        this.views = hashMap;
        this.renderers = renderers;
        this.viewFactory = componentFactory;
        this.lifecycleOwner = lifecycleOwner;
    }
}
