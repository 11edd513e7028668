/*
 * Holds one view's link to its view model. start finds the model for the component in a
 * ControlViewMap and takes that map's lifecycle owner; watch observes a LiveData for that owner
 * and remembers it; stop removes those observers. watch needs a successful start first, because
 * owner is null until then.
 */
package com.jwplayer.ui.views;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import player.controls.ControlViewMap;
import player.state.UiComponent;

/**
 * One control view's link to its view model: the LiveData it observes for the lifecycle owner,
 * dropped again on unbind.
 */
final class ViewBinding {
    private final UiComponent component;
    /**
     * Every LiveData passed to watch, so that stop can find them again.
     */
    private final List watched = new ArrayList();
    private LifecycleOwner owner;
    private boolean bound;

    ViewBinding(UiComponent component) {
        this.component = component;
    }

    /** The view model registered under the component, or null when there is none. */
    Object start(ControlViewMap viewMap) {
        Object viewModel = viewMap.renderers.get(component);
        if (viewModel != null) {
            owner = viewMap.lifecycleOwner;
            bound = true;
        }
        return viewModel;
    }

    void watch(LiveData liveData, Observer observer) {
        liveData.observe(owner, observer);
        watched.add(liveData);
    }

    void stop() {
        // removeObservers drops all observers tied to owner on each LiveData, including any that
        // were not added through watch.
        for (Object liveData : watched) {
            ((LiveData) liveData).removeObservers(owner);
        }
        watched.clear();
        bound = false;
    }

    LifecycleOwner owner() {
        return owner;
    }

    boolean isBound() {
        return bound;
    }
}
