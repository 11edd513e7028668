/*
 * Holds the item and the mode in final fields, stored as given. The constructor accepts any mode
 * string, including null.
 */
package app.events;

import app.playlist.PlaylistItem;

/**
 * The item the related feed offers next, and the mode it comes from ("playlist" or "discovery").
 */
public final class RelatedItemEvent {
    public final PlaylistItem item;
    public final String mode;

    public RelatedItemEvent(PlaylistItem item, String mode) {
        this.item = item;
        this.mode = mode;
    }
}
