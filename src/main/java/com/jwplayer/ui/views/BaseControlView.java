/*
 * Base for control views. The constructor inflates the layout into the view itself and starts it
 * hidden, with a generated id. update binds to the view model found for the component in a
 * ControlViewMap, show stops the binding and hides the view, and isVisible reports whether a
 * binding is active. Subclasses register their observers only through watch, so every observer
 * goes through the ViewBinding.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import player.controls.ControlViewMap;
import player.controls.ControlsVisibilityListener;
import player.state.UiComponent;

/**
 * A control view: ControlsManager binds it to the view model registered under its component
 * (update) and unbinds it when the component is not wanted (show).
 */
public abstract class BaseControlView extends ConstraintLayout implements ControlsVisibilityListener {
    private final ViewBinding binding;

    public BaseControlView(Context context, int layout, UiComponent component) {
        super(context);
        binding = new ViewBinding(component);
        // A generated id lets constraint layouts refer to a view created in code.
        setId(View.generateViewId());
        LayoutInflater.from(context).inflate(layout, this, true);
        // Hidden until something explicitly sets it visible.
        setVisibility(View.GONE);
    }

    /** Registers the observers on the view model's LiveData through watch. */
    protected abstract void bind(Object viewModel);

    protected final void watch(LiveData liveData, Observer observer) {
        binding.watch(liveData, observer);
    }

    protected final androidx.lifecycle.LifecycleOwner owner() {
        return binding.owner();
    }

    @Override
    public void update(ControlViewMap viewMap) {
        // When start gives null, bind is skipped and no observers are added.
        Object viewModel = binding.start(viewMap);
        if (viewModel != null) {
            bind(viewModel);
        }
    }

    @Override
    public void show() {
        // The binding stops before the view is hidden, so the hide comes last.
        binding.stop();
        setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        return binding.isBound();
    }

    static void shown(View view, Boolean visible) {
        // Null counts as false, so a LiveData that has no value yet hides the view.
        view.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null text shows as empty instead of being passed to setText.
     */
    static void text(View view, String text) {
        ((TextView) view).setText(text == null ? "" : text);
    }
}
