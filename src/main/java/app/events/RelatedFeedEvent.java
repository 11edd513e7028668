/*
 * Carries the feed items as given. The constructor stores the list reference without copying it,
 * so later changes to that list show through.
 */
package app.events;

import java.util.List;

/**
 * The related feed's items, as the feed controller hands them to its listeners.
 */
public final class RelatedFeedEvent {
    public final List items;

    public RelatedFeedEvent(List items) {
        this.items = items;
    }
}
