/*
 * Settings submenu of quality levels. bind watches the model's items, live state and selected
 * item; the levels become radio buttons through showItems, and a checked level goes to
 * QualityMenuPlugin.selectQuality. The view model is cast to QualityMenuPlugin in pick, so it must
 * be one.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;

import java.util.List;

import app.playback.QualityMenuPlugin;
import app.ui.ViewLayoutObserver;
import app.ui.ViewStateObserver;
import app.ui.ViewUpdateObserver;
import player.state.UiComponent;
import quality.QualityLevel;

/**
 * The quality levels of the current item; a pick goes to the quality menu.
 */
public class QualitySubmenuView extends SubmenuView {
    public QualitySubmenuView(Context context) {
        super(context, UiComponent.SETTINGS_QUALITY_SUBMENU);
    }

    @Override
    protected void bind() {
        watch(viewModel.getItems(), new ViewStateObserver(this, 3));
        watch(viewModel.getLiveState(), new ViewUpdateObserver(this, 3));
        // A new selection rebuilds the buttons so that the check moves to it.
        watch(viewModel.getSelectedItem(), selected -> showSelected(selected));
    }

    @Override
    protected void pick(Object item) {
        ((QualityMenuPlugin) viewModel).selectQuality(item);
    }

    @Override
    protected String labelOf(Object item) {
        // Every item must be a QualityLevel or the cast throws.
        return ((QualityLevel) item).getLabel();
    }

    public static void showLevels(QualitySubmenuView view, List levels) {
        view.showItems(levels);
    }

    public static void setAvailable(QualitySubmenuView view, Boolean available) {
        // A null value counts as false, leaving the view disabled.
        view.setEnabled(available != null && available);
    }

    public static void setShown(QualitySubmenuView view, Boolean shown) {
        view.setVisibility(shown != null && shown ? View.VISIBLE : View.GONE);
    }
}
