/*
 * Builds a map from each UiComponent to the ViewGroup that hosts it inside a
 * ControlsContainerView, and keeps it with the renderer map, the component factory and the
 * lifecycle owner. ControlsManager reads views and visibleControls when it updates visibility. The
 * constructor leaves visibleControls null, so it must be assigned before any update runs.
 */
package player.controls;

import android.view.ViewGroup;

import com.jwplayer.ui.views.ControlsContainerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import player.controls.factory.ComponentFactory;
import player.state.UiComponent;

public final
class ControlViewMap {
    /**
     * Assigned from outside; updateControls calls contains on it for every component that is not
     * excluded.
     */
    public
    Set visibleControls;
    public final
    ComponentFactory viewFactory;
    /**
     * Held by reference. ControlsManager passes ControlsComponents.controls, so entries that
     * buildControls adds later appear here too.
     */
    public final
    Map renderers;
    public final
    androidx.lifecycle.LifecycleOwner lifecycleOwner;
    final
    Map views;

    public
    ControlViewMap(ControlsContainerView controlsContainerView, Map renderers, ComponentFactory componentFactory, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        HashMap hashMap = new HashMap();
        for (UiComponent uiComponent : UiComponent.values()) {
            ViewGroup group;
            // The cases follow UiComponent declaration order, so reordering its constants changes
            // which view each one gets. For example, the constant at ordinal 7 gets the menu
            // view's quality view. Ordinals above 14 get no entry, and views.get returns null for
            // them.
            switch (uiComponent.ordinal()) {
                case 14: {
                    group = controlsContainerView.getChaptersView();
                    break;
                }
                case 13: {
                    group = controlsContainerView.getSideSeekView();
                    break;
                }
                case 12: {
                    group = controlsContainerView.getCastingMenuView();
                    break;
                }
                case 11: {
                    // Ordinal 11 maps to the container itself. The continue skips the shared put
                    // below, because group is not assigned on this path.
                    hashMap.put(uiComponent, controlsContainerView);
                    continue;
                }
                case 10: {
                    group = controlsContainerView.getMenuView().getAudioTracksView();
                    break;
                }
                case 9: {
                    group = controlsContainerView.getMenuView().getPlaybackRatesView();
                    break;
                }
                case 8: {
                    group = controlsContainerView.getMenuView().getCaptionsView();
                    break;
                }
                case 7: {
                    group = controlsContainerView.getMenuView().getQualityView();
                    break;
                }
                case 6: {
                    group = controlsContainerView.getMenuView();
                    break;
                }
                case 5: {
                    group = controlsContainerView.getPlaylistView();
                    break;
                }
                case 4: {
                    group = controlsContainerView.getErrorView();
                    break;
                }
                case 3: {
                    group = controlsContainerView.getNextUpView();
                    break;
                }
                case 2: {
                    group = controlsContainerView.getCenterControlsView();
                    break;
                }
                case 1: {
                    group = controlsContainerView.getControlbarView();
                    break;
                }
                case 0: {
                    group = controlsContainerView.getOverlayView();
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
