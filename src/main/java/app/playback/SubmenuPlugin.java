/*
 * Holds the three LiveData values every settings submenu shares and exposes itemsAvailable as its
 * state source. Subclasses fill items and selectedItem from their own events. onPlaylistItem
 * clears all three, closeSubmenu only disables the plugin, and getCurrentType returns the
 * UiComponent given at construction, which the settings menu uses as its map key.
 */
package app.playback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dispatch.ControlsEventDispatcher;
import app.result.IndexedProviderResult;
import player.controls.AutoHideController;
import player.controls.ControlsStateSource;
import player.state.UiComponent;

/**
 * Base of the settings submenus: the offered items, the selected one and whether the submenu has
 * anything to offer. The settings menu (SettingsMenuViewModel) watches the last two.
 */
public abstract class SubmenuPlugin extends BaseMenuPlugin implements ControlsStateSource {
    protected final MutableLiveData items = new MutableLiveData();
    public final MutableLiveData selectedItem = new MutableLiveData();
    /**
     * The settings menu reads this both as the submenu's state and to decide whether anything is
     * offered; null means no state yet and leaves the submenu out of its map.
     */
    public final MutableLiveData itemsAvailable = new MutableLiveData();
    private final UiComponent type;
    protected final AutoHideController controlsContext;

    public SubmenuPlugin(ControlsEventDispatcher eventBus, UiComponent type, AutoHideController controlsContext) {
        super(eventBus);
        this.type = type;
        this.controlsContext = controlsContext;
    }

    public final LiveData getItems() {
        return items;
    }

    public final LiveData getSelectedItem() {
        return selectedItem;
    }

    /** A new playlist item (the submenus' PLAYLIST_ITEM handler): nothing is offered until its list arrives. */
    public void onPlaylistItem(IndexedProviderResult result) {
        // Publishing null here also reaches the settings menu's selection observer, which treats
        // any selection update as a pick and closes the menu.
        items.setValue(null);
        selectedItem.setValue(null);
        itemsAvailable.setValue(false);
    }

    /** A choice was made: the submenu closes. */
    public final void closeSubmenu() {
        setEnabled(false);
    }

    @Override
    public LiveData getLiveState() {
        return itemsAvailable;
    }

    @Override
    public final UiComponent getCurrentType() {
        return type;
    }
}
