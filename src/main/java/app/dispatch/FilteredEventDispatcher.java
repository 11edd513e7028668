/*
 * Puts an ad-break gate in front of a subclass's dispatchFilteredEvent. The constructor registers
 * this object for PLAYLIST_ITEM and for both ad-break events, and those callbacks flip inAdBreak.
 * dispatchEvent checks the flag and the allowed list before passing an event on. Events stopped by
 * the gate are dropped, not kept for later.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.result.BaseResult;
import app.result.IndexedProviderResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;

import listeners.PlaylistItemListener;
import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;

import player.events.AdvertisingEvent;
import player.events.PlaylistEvent;

/**
 * A dispatcher for content events that holds them back while an ad break plays: between
 * AD_BREAK_START and AD_BREAK_END only the events given as allowed are delivered. A new playlist
 * item ends any break.
 */
public abstract class FilteredEventDispatcher extends EventDispatcher implements AdBreakStartListener, AdBreakEndListener, PlaylistItemListener
{
    /**
     * Searched with contains, so it holds enum constants. An empty array lets nothing through
     * during a break.
     */
    private final List allowed;
    private boolean inAdBreak;

    public FilteredEventDispatcher(Handler handler, PlaylistEventDispatcher playlistDispatcher, AdEventSource adEventSource, Enum[] allowed)
    {
        super(handler);
        this.allowed = Arrays.asList(allowed);
        playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        adEventSource.addListener(AdvertisingEvent.AD_BREAK_START, this);
        adEventSource.addListener(AdvertisingEvent.AD_BREAK_END, this);
    }

    abstract void dispatchFilteredEvent(Enum event, Set listeners, BaseResult result);

    @Override
    final void dispatchEvent(Enum event, Set listeners, BaseResult result)
    {
        // Outside a break every event passes. Inside one, an event passes only if allowed lists
        // it; with an empty list nothing passes until AD_BREAK_END or a new playlist item clears
        // the flag.
        if (!inAdBreak || allowed.contains(event)) {
            dispatchFilteredEvent(event, listeners, result);
        }
    }

    @Override
    public final void onAdBreakStart(AdBreakStartResult result)
    {
        inAdBreak = true;
    }

    @Override
    public final void onAdBreakEnd(IndexedResult result)
    {
        inAdBreak = false;
    }

    @Override
    public final void onPlaylistItem(IndexedProviderResult result)
    {
        inAdBreak = false;
    }
}
