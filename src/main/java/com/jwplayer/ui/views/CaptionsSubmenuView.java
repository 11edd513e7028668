/*
 * Captions submenu built on SubmenuView. bind attaches observers for the item list, the selection
 * and the live state. Picks go to CaptionsMenuPlugin.selectCaption, and rows are labelled by each
 * track's label. The static helpers take the view as an argument and hand values on to SubmenuView
 * or to the view itself.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.captions.CaptionTrack;
import app.playback.CaptionsMenuPlugin;
import app.playback.ViewUpdateObserver1;
import app.playback.ViewUpdateObserver3;
import app.ui.SubmenuObserver;
import player.state.UiComponent;

/**
 * The captions tracks of the current item; a pick goes to the captions menu.
 */
public class CaptionsSubmenuView extends SubmenuView {
    public CaptionsSubmenuView(Context context) {
        super(context, UiComponent.SETTINGS_CAPTIONS_SUBMENU);
    }

    @Override
    protected void bind() {
        watch(viewModel.getItems(), new ViewUpdateObserver1(this, 1));
        watch(viewModel.getSelectedItem(), new ViewUpdateObserver3(this, 1));
        watch(viewModel.getLiveState(), new SubmenuObserver(this, 0));
    }

    /**
     * Items must be CaptionTrack instances, and the viewModel must be a CaptionsMenuPlugin. Both
     * pick and labelOf cast without checking.
     */
    @Override
    protected void pick(Object item) {
        ((CaptionsMenuPlugin) viewModel).selectCaption((CaptionTrack) item);
    }

    @Override
    protected String labelOf(Object item) {
        return ((CaptionTrack) item).getLabel();
    }

    public static void showCaptions(CaptionsSubmenuView view, List captions) {
        view.showItems(captions);
    }

    public static void showSelectedCaption(CaptionsSubmenuView view, CaptionTrack selected) {
        view.showSelected(selected);
    }

    /** Whether there is a choice of captions at all. */
    public static void setAvailable(CaptionsSubmenuView view, Boolean available) {
        // Null counts as unavailable and disables the view.
        view.setEnabled(available != null && available);
    }

    /**
     * GONE, not INVISIBLE, so a hidden submenu frees its space. Null hides it as well.
     */
    public static void setShown(CaptionsSubmenuView view, Boolean shown) {
        view.setVisibility(shown != null && shown ? View.VISIBLE : View.GONE);
    }
}
