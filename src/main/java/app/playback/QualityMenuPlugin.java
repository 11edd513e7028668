/*
 * Keeps the quality submenu in step with the page's level events and turns a pick back into a
 * level index for the quality controller. activate subscribes to the levels, levels-changed and
 * playlist-item events. onLevels then stores the list, offers it only when there is a real choice
 * and marks the current index selected, while onLevelsChanged only moves the selection.
 * selectQuality looks the chosen object up in that stored list, so a pick must come from the
 * published items. deactivate still uses the dispatchers that release drops, so it has to run
 * first.
 */
package app.playback;

import listeners.PlaylistItemListener;
import listeners.LevelsChangedListener;
import listeners.LevelsListener;

import java.util.List;

import app.analytics.NextUpLabels;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.LevelsEventDispatcher;
import app.lifecycle.QualitySelection;
import app.result.CountResult;
import app.result.ListCountResult;
import player.config.PlayerConfig;
import player.controls.AutoHideController;
import player.events.LevelsEvent;
import player.events.PlaylistEvent;
import player.state.UiComponent;

/**
 * Settings submenu of the quality levels the page reports; a pick is sent back to the page.
 */
public final class QualityMenuPlugin extends SubmenuPlugin implements LevelsListener, LevelsChangedListener, PlaylistItemListener {
    private final NextUpLabels labels;
    private LevelsEventDispatcher levelsEvents;
    private PlaylistEventDispatcher playlistEvents;
    private QualitySelection qualityController;

    public QualityMenuPlugin(NextUpLabels labels, LevelsEventDispatcher levelsEvents, PlaylistEventDispatcher playlistEvents, ControlsEventDispatcher eventBus, AutoHideController controlsContext, QualitySelection qualityController) {
        super(eventBus, UiComponent.SETTINGS_QUALITY_SUBMENU, controlsContext);
        this.labels = labels;
        this.levelsEvents = levelsEvents;
        this.playlistEvents = playlistEvents;
        this.qualityController = qualityController;
    }

    @Override
    public final void activate(PlayerConfig config) {
        super.activate(config);
        levelsEvents.addListener(LevelsEvent.LEVELS, this);
        levelsEvents.addListener(LevelsEvent.LEVELS_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        // Until the first LEVELS event arrives, the submenu reports that it has nothing to offer.
        itemsAvailable.setValue(false);
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        levelsEvents.removeListener(LevelsEvent.LEVELS, this);
        levelsEvents.removeListener(LevelsEvent.LEVELS_CHANGED, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        items.setValue(null);
        selectedItem.setValue(null);
    }

    @Override
    public final void release() {
        super.release();
        levelsEvents = null;
        playlistEvents = null;
        qualityController = null;
    }

    public final void selectQuality(Object level) {
        // The submenu closes even when the pick is then ignored.
        closeSubmenu();
        List levels = (List) items.getValue();
        // indexOf compares with equals, so the level must equal an entry of the current list. With
        // levels [a, b, c], a pick equal to c sends index 2, while null or no list sends nothing.
        if (level != null && levels != null && levels.indexOf(level) >= 0) {
            qualityController.setCurrentQuality(levels.indexOf(level));
        }
    }

    @Override
    public final void onLevels(ListCountResult result) {
        List levels = result.getEntries();
        items.setValue(levels);
        // One level offers no choice, so the submenu is offered only for two or more; a null list
        // counts as none.
        itemsAvailable.setValue(levels != null && levels.size() > 1);
        select(result.getCount());
    }

    @Override
    public final void onLevelsChanged(CountResult result) {
        select(result.getCount());
    }

    private void select(int index) {
        List levels = (List) items.getValue();
        // An index of -1, one past the end, or no list at all clears the selection instead of
        // throwing.
        selectedItem.setValue(levels != null && index >= 0 && index < levels.size() ? levels.get(index) : null);
    }
}
