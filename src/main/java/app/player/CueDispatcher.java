package app.player;

import app.media.MediaEventListener;
import listeners.BufferChangeListener;

import app.media.MediaEvent;

import app.dispatch.BufferEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.MetadataEventDispatcher;
import app.dispatch.SetupEventDispatcher;

import app.result.ErrorResult;
import app.result.BufferChangeResult;
import app.result.ProviderResult;

import listeners.ErrorListener;

import player.events.BufferEvent;
import player.events.MetaEvent;
import player.events.PlaybackEvent;
import player.events.SetupEvent;

import player.state.ControllerHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cues.CueEntry;

/**
 * Cues arriving before the dispatcher is ready wait in pendingCues; once ready, they are posted to
 * both event buses.
 */
public final class CueDispatcher implements MediaEventListener, ErrorListener, BufferChangeListener {
    private double lastPosition;
    private ControllerHost player;
    private List pendingCues;
    public boolean ready = false;
    private final MetadataEventDispatcher eventBus;
    private final MetadataEventDispatcher secondaryEventBus;
    /**
     * Package-private so HlsMetadataHandler can queue cues here; reset replaces the list, dropping
     * everything queued.
     */
    List cues;

    /**
     * Constructor for CueDispatcher.
     * <p>
     * Initializes the CueDispatcher and registers for event listeners from the provided event dispatchers.
     *
     * @param eventBus           The primary event dispatcher used for dispatching metadata cue events.
     * @param secondaryEventBus  A secondary event dispatcher for metadata cue parsing.
     * @param bufferDispatcher   The event dispatcher for buffering events.
     * @param playbackDispatcher The event dispatcher for setup events.
     * @param errorDispatcher    The event dispatcher for error events.
     */
    public CueDispatcher(MetadataEventDispatcher eventBus,
                         MetadataEventDispatcher secondaryEventBus,
                         BufferEventDispatcher bufferDispatcher,
                         SetupEventDispatcher playbackDispatcher,
                         PlaybackEventDispatcher errorDispatcher) {
        this.lastPosition = -1.0;
        this.eventBus = eventBus;
        this.secondaryEventBus = secondaryEventBus;
        this.reset();
        bufferDispatcher.addListener(BufferEvent.BUFFER_CHANGE, this);
        playbackDispatcher.addListener(SetupEvent.SETUP, this);
        errorDispatcher.addListener(PlaybackEvent.ERROR, this);
    }

    /**
     * Dispatches metadata cues within the specified time range.
     *
     * @param start The start time of the time range.
     * @param end   The end time of the time range.
     */
    private void dispatchCuesInRange(double start, double end) {
        // The end is exclusive, so a cue sitting exactly on a boundary matches only the range that
        // starts there.
        for (int i = 0; i < this.cues.size(); i++) {
            CueEntry cue = (CueEntry) this.cues.get(i);
            if (start <= cue.getStartTime() && cue.getStartTime() < end) {
                this.dispatchCue(cue);
            }
        }
    }

    /**
     * Resets the internal state of the CueDispatcher.
     * <p>
     * This method clears the list of metadata cues, pending cues, and resets the readiness
     * state and last position.
     */
    public final void reset() {
        // New lists are created instead of clearing the old ones, so any reference to the old
        // lists keeps its contents.
        this.cues = new ArrayList();
        this.pendingCues = new ArrayList();
        this.ready = false;
        this.lastPosition = -1.0;
    }

    /**
     * Handles media events by resetting and taking the event's player.
     *
     * @param event The MediaEvent received.
     */
    @Override
    public final void onMediaEvent(MediaEvent event) {
        this.reset();
        this.player = event.getSource();
    }

    /**
     * Handles error events by resetting the CueDispatcher.
     *
     * @param error The ErrorResult received.
     */
    @Override
    public final void onError(ErrorResult error) {
        this.reset();
    }

    /**
     * Dispatches a metadata cue event if the CueDispatcher is marked as 'ready'.
     * If the CueDispatcher is not ready, the metadata cue is added to the pending list.
     *
     * @param cue The metadata cue to dispatch.
     */
    public final void dispatchCue(CueEntry cue) {
        if (!this.ready) {
            this.pendingCues.add(cue);
        } else {
            // The same result object is posted to both buses.
            ProviderResult parsedCue = new ProviderResult(this.player, cue);
            MetaEvent eventType = MetaEvent.METADATA_CUE_PARSED;
            this.eventBus.postEvent(eventType, parsedCue);
            this.secondaryEventBus.postEvent(eventType, parsedCue);
        }
    }

    /**
     * Flushes and dispatches all pending metadata cues.
     * <p>
     * This method sets the CueDispatcher to 'ready' state and dispatches all previously pending
     * metadata cues.
     */
    public final void flushPendingCues() {
        // Ready is set before the loop so dispatchCue posts each cue instead of adding it back to
        // pendingCues while that list is being iterated.
        this.ready = true;

        for (Iterator iterator = this.pendingCues.iterator(); iterator.hasNext(); ) {
            CueEntry cueEntry = (CueEntry) iterator.next();
            this.dispatchCue(cueEntry);
        }

        this.pendingCues.clear();
    }

    /**
     * Handles position changes from the media player.
     *
     * <p>
     * This method is responsible for dispatching metadata cues as the player's position changes.
     * It calculates the current position based on the provided result and dispatches metadata cues
     * within the appropriate time range if the player is moving forward or backward.
     * </p>
     *
     * @param result The position update received.
     */
    @Override
    public final void onBufferChange(BufferChangeResult result) {
        // Position is bufferPercent / 100 times duration, e.g. 2500 with duration 4 gives 100.0.
        double position = (double) result.getBufferPercent() / 100;
        double width = result.getPosition();
        position *= result.getDuration();
        // lastPosition starts at -1, so the first update at 0 or later counts as forward and
        // covers cues from -1 up to the new position. An unchanged position dispatches nothing.
        boolean forward = (position > this.lastPosition);
        boolean backward = (position < this.lastPosition);
        if (forward) {
            this.dispatchCuesInRange(this.lastPosition, position);
        } else if (backward) {
            // Moving backward scans from width to the new position, not from the last position.
            this.dispatchCuesInRange(width, position);
        }

        this.lastPosition = position;
    }
}
