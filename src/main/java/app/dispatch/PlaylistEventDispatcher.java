/*
 * Routes playlist results. Ordinal 0 delivers ItemListResult to PlaylistLoadedListener, ordinal 1
 * IndexedProviderResult to PlaylistItemListener, and ordinal 2 PlaylistCompleteResult to
 * PlaylistCompleteListener. FilteredEventDispatcher subclasses register here as
 * PlaylistItemListeners, so the onPlaylistItem calls made from here end their ad-break gate.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.PlaylistCompleteResult;
import app.result.IndexedProviderResult;
import app.result.ItemListResult;

import listeners.PlaylistItemListener;
import listeners.PlaylistCompleteListener;
import listeners.PlaylistLoadedListener;

import player.events.PlaylistEvent;

public final class PlaylistEventDispatcher extends EventDispatcher
{
    public PlaylistEventDispatcher(Handler handler)
    {
        super(handler);
    }

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Cases follow PlaylistEvent declaration order, and any other ordinal delivers nothing.
        switch (((PlaylistEvent) event).ordinal()) {
            case 0:
                // A result of another type throws ClassCastException on the handler's thread.
                ItemListResult itemListResult = (ItemListResult) baseResult;

                // An empty set skips the loop. A listener of the wrong interface throws after the
                // earlier listeners were called.
                for (Object listener : listeners) {
                    ((PlaylistLoadedListener) listener).onPlaylistLoaded(itemListResult);
                }
                break;
            case 1:
                IndexedProviderResult indexedProviderResult = (IndexedProviderResult) baseResult;

                // IndexedProviderResult is delivered to PlaylistItemListener, so the event's declared
                // class must be compatible with that interface.
                for (Object listener : listeners) {
                    ((PlaylistItemListener) listener).onPlaylistItem(indexedProviderResult);
                }
                break;
            case 2:
                // A null result passes the cast and reaches each PlaylistCompleteListener as null.
                PlaylistCompleteResult playlistCompleteResult = (PlaylistCompleteResult) baseResult;

                for (Object listener : listeners) {
                    ((PlaylistCompleteListener) listener).onPlaylistComplete(playlistCompleteResult);
                }
        }
    }
}
