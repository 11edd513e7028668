/*
 * Delivers metadata results through FilteredEventDispatcher's ad-break gate. dispatchFilteredEvent
 * runs only when the gate lets the event pass. It then casts the result for MetaEvent ordinal 0 or
 * 1 and calls each listener in the set.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.result.BaseResult;
import app.result.ConfigHolderResult;
import app.result.ProviderResult;

import listeners.MetaListener;
import listeners.MetadataCueParsedListener;

import player.events.MetaEvent;

public final class MetadataEventDispatcher extends FilteredEventDispatcher
{
    public MetadataEventDispatcher(Handler handler, PlaylistEventDispatcher playlistDispatcher, AdEventSource adEventSource)
    {
        // An empty MetaEvent array goes to the FilteredEventDispatcher constructor.
        super(handler, playlistDispatcher, adEventSource, new MetaEvent[0]);
    }

    @Override
    final void dispatchFilteredEvent(Enum event, Set listeners, BaseResult baseResult)
    {
        // Ordinal 0 delivers ConfigHolderResult and ordinal 1 ProviderResult, following MetaEvent
        // declaration order. Other ordinals are ignored.
        switch (((MetaEvent) event).ordinal()) {
            case 0:
                // The result must match the posted event's type, or the cast throws on the
                // handler's thread.
                ConfigHolderResult configHolderResult = (ConfigHolderResult) baseResult;

                for (Object listener : listeners) {
                    ((MetaListener) listener).onMeta(configHolderResult);
                }
                break;
            case 1:
                ProviderResult providerResult = (ProviderResult) baseResult;

                // A null ProviderResult passes the cast and reaches each listener as null.
                for (Object listener : listeners) {
                    ((MetadataCueParsedListener) listener).onMetadataCueParsed(providerResult);
                }
        }
    }
}
