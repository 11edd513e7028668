/*
 * Base of the settings submenus. update looks up the view model through ViewBinding and, when one
 * is registered, lets the subclass bind its observers; show unbinds and hides. showItems fills the
 * RadioSelectionGroup from a list and installs a listener that hands a newly checked item to pick.
 * items is kept so that showSelected can rebuild the buttons around a new selection.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import app.playback.SubmenuPlugin;
import app.ui.RadioSelectionGroup;
import player.controls.ControlViewMap;
import player.state.UiComponent;

/**
 * A settings submenu: one radio button per item its view model offers; checking one sends the
 * choice through pick.
 */
public abstract class SubmenuView extends RadioSelectionGroup {
    private final ViewBinding binding;
    protected SubmenuPlugin viewModel;
    private List items;

    public SubmenuView(Context context, UiComponent component) {
        super(context, null);
        binding = new ViewBinding(component);
        // Starts hidden until a subclass shows it.
        setVisibility(View.GONE);
    }

    protected abstract void bind();

    /** Sends the checked item to the player. */
    protected abstract void pick(Object item);

    protected final void watch(LiveData liveData, Observer observer) {
        binding.watch(liveData, observer);
    }

    /** Rebuilds the buttons; a null list clears them. */
    protected final void showItems(List items) {
        this.items = items;
        if (items == null) {
            clearItems();
            return;
        }
        // The model's current selection decides which button starts checked.
        populate(items, viewModel.getSelectedItem().getValue());
        setOnCheckedChangeListener((group, id) -> {
            Object item = itemsById.get(id);
            // Checking the item that is already selected, as happens when the buttons are rebuilt,
            // does not call pick again; an id with no item is ignored.
            if (item != null && !item.equals(viewModel.getSelectedItem().getValue())) {
                pick(item);
            }
        });
    }

    /** Checks the button of the selected item. */
    protected final void showSelected(Object item) {
        if (items != null) {
            showItems(items);
        }
    }

    @Override
    public void update(ControlViewMap viewMap) {
        // A null result means no model is registered for the component, and bind is then skipped.
        viewModel = (SubmenuPlugin) binding.start(viewMap);
        if (viewModel != null) {
            bind();
        }
    }

    @Override
    public void show() {
        // Observers are removed before hiding, so no LiveData change reaches the view while it is
        // hidden.
        binding.stop();
        setVisibility(View.GONE);
    }

    @Override
    public boolean isVisible() {
        // Visible here means bound to a model, not the View's own visibility.
        return binding.isBound();
    }
}
