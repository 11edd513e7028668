/*
 * Schedules HLS playlist metadata against playback: on each timeline change it parses the media
 * playlist tags into MeasuredResult entries, feeds dated and detailed ones to CueDispatcher as
 * cues, and sends one ExoPlayer PlayerMessage per entry at its position. When a message fires,
 * handleMessage passes the payload to the MetadataListener instances in eventListeners unless it
 * equals the last one delivered. playerMessenger must be set before a timeline change for cues and
 * messages to be created, and onHostChanged supplies the player passed to the tag parser.
 */
package app.player;

import listeners.SeekedListener;

import app.dispatch.SeekEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;

import app.options.TaskCallbackHolder;

import app.player3.PlayerWrapper;

import app.result.DatedResult;
import app.result.DetailedResult;
import app.result.DoubleValueOnlyResult;
import app.result.IndexedProviderResult;
import app.result.MeasuredResult;

import player.events.PlaylistEvent;
import player.events.SeekEvent;

import player.state.ControllerHost;

import android.os.Handler;

import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import app.listeners.TimelineListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import listeners.PlaylistItemListener;
import listeners.MetadataListener;

import tags.TagParser;

import cues.DatedCue;
import cues.DetailedCue;
import cues.MetadataCue;

public final class HlsMetadataHandler implements PlayerMessage.Target, ControllerHost.ControllerListener, TimelineListener, PlaylistItemListener, SeekedListener {
    private final CueDispatcher cueDispatcher;
    private TaskCallbackHolder eventListeners;
    private ControllerHost player;
    public PlayerWrapper playerMessenger;
    /**
     * Messages sent for the current manifest, kept so the next timeline change can cancel them.
     */
    private List pendingMessages;
    private List metadataList;
    /**
     * Start time in ms of the first manifest seen for the current playlist item; -1 means none
     * yet, and onPlaylistItem sets it back to -1.
     */
    private long referenceStartMs = -1;
    /**
     * Last payload handed to listeners, used to skip repeat deliveries; onSeeked clears it so the
     * same entry can be delivered again after a seek.
     */
    private MeasuredResult currentMetadata;
    private long startTimeMs;

    public HlsMetadataHandler(PlaylistEventDispatcher configEventDispatcher, SeekEventDispatcher captionEventDispatcher, CueDispatcher cueDispatcher, TaskCallbackHolder taskCallbackHolder) {
        this.cueDispatcher = cueDispatcher;
        this.metadataList = new ArrayList();
        this.pendingMessages = new ArrayList();
        captionEventDispatcher.addListener(SeekEvent.SEEKED, this);
        configEventDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.eventListeners = taskCallbackHolder;
    }

    @Override
    public final void onHostChanged(ControllerHost host) {
        this.player = host;
    }

    public final void cancelPendingMessages() {
        Iterator iterator = this.pendingMessages.iterator();
        while (iterator.hasNext()) {
            ((PlayerMessage) iterator.next()).cancel();
        }
        this.pendingMessages.clear();
    }


    @Override
    public final void onPlaylistItem(IndexedProviderResult result) {
        this.referenceStartMs = -1;
    }

    @Override
    public final void handleMessage(int messageType, Object payload) {
        // Payloads that are not MeasuredResult, or that equal the previous one, are ignored;
        // messageType is not used.
        if (payload instanceof MeasuredResult && !payload.equals(this.currentMetadata)) {
            MeasuredResult metadata = this.currentMetadata = (MeasuredResult) payload;
            Iterator iterator = ((Iterable) this.eventListeners.listeners).iterator();
            while (iterator.hasNext()) {
                ((MetadataListener) iterator.next()).onMetadata(metadata);
            }
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
        boolean isDetailed;
        // Messages and queued cues from the previous manifest are dropped first, so a refreshed
        // manifest never leaves duplicate or outdated schedules.
        this.cancelPendingMessages();
        this.cueDispatcher.cues.clear();
        if (manifest instanceof HlsManifest) {
            List tags = ((HlsManifest)manifest).mediaPlaylist.tags;
            HlsMediaPlaylist m = ((HlsManifest) manifest).mediaPlaylist;
            // The playlist start time is in microseconds; dividing by 1000 gives ms, e.g.
            // 125000000 becomes 125000.
            this.startTimeMs = m.startTimeUs / 1000L;
            // Early cues are dispatched at once from the item's first manifest only, so a refresh
            // does not dispatch them again.
            boolean firstManifest = this.referenceStartMs == -1L;
            if (this.referenceStartMs == -1L) {
                this.referenceStartMs = this.startTimeMs;
            }

            // The offset passed to the parser is in whole seconds since the first manifest, e.g.
            // start 125000 with reference 120000 gives 5; integer division drops any remainder.
            this.metadataList = TagParser.parseTags(tags, this.player, (this.startTimeMs - this.referenceStartMs) / 1000L);
            if (this.playerMessenger != null) {
                Iterator iterator = this.metadataList.iterator();
                boolean isDated;
                while (iterator.hasNext()) {
                    MeasuredResult metadata = ((MeasuredResult) iterator.next());
                    // Type 3 is read as a DatedResult and type 2 as a DetailedResult; any other
                    // type gets only a message, timed from getLow in seconds, and no cue.
                    isDated = metadata.getType() == 3;
                    isDetailed = metadata.getType() == 2;
                    long positionMs = 0L;
                    CueDispatcher dispatcher = null;
                    MetadataCue metadataCue = null;
                    if (isDated) {
                        DatedResult datedResult = (DatedResult) metadata;
                        // Dated entries are timed from their wall-clock date relative to the
                        // playlist start, e.g. date 130500 with start 130000 gives a message at
                        // 500 ms.
                        positionMs = datedResult.getDate().getTime() - this.startTimeMs;
                        dispatcher = this.cueDispatcher;
                        metadataCue = new DatedCue(datedResult.getName(), datedResult.getLow(), datedResult.getHigh(), datedResult.getDate());
                        // Cues starting before 1 are dispatched at once (from the first manifest);
                        // later ones are queued for position-driven dispatch. The detailed branch
                        // applies the same rule with the test reversed.
                        if (!(metadataCue.getStartTime() < 1.0)) {
                            dispatcher.cues.add(metadataCue);
                        } else if (firstManifest) {
                            dispatcher.dispatchCue(metadataCue);
                        }
                    } else if (!isDetailed) {
                        // The cast applies before the multiply, so if getLow is fractional, 2.7
                        // becomes 2000 ms rather than 2700.
                        positionMs = (long) metadata.getLow() * 1000L;
                    } else {
                        DetailedResult detailedResult = (DetailedResult) metadata;
                        Date timestamp = detailedResult.getTimestamp();
                        if (timestamp != null) {
                            // A detailed entry with a timestamp is timed like a dated one; without
                            // one it falls back to getLow in seconds.
                            positionMs = timestamp.getTime() - this.startTimeMs;
                        } else {
                            positionMs = (long) detailedResult.getLow() * 1000L;
                        }

                        dispatcher = this.cueDispatcher;
                        metadataCue = new DetailedCue(detailedResult.getName(), detailedResult.getLow(), detailedResult.getHigh(), detailedResult.getExtras(), detailedResult.getLabel(), detailedResult.getTimestamp(), detailedResult.getScore());
                        if (metadataCue.getStartTime() < 1.0 && firstManifest) {
                            dispatcher.dispatchCue(metadataCue);
                        } else if (!(metadataCue.getStartTime() < 1.0)) {
                            dispatcher.cues.add(metadataCue);
                        }
                    }

                    // Schedule a message at the metadata position so handleMessage runs during playback
                    PlayerMessage message = this.playerMessenger.player.createMessage(this).setPosition(positionMs).setDeleteAfterDelivery(false);
                    // new Handler() binds delivery to the calling thread's looper, so
                    // handleMessage runs on the thread that handled the timeline change; because
                    // delete-after-delivery is off, the message can fire again when playback
                    // passes its position again, and currentMetadata then filters the repeat.
                    message = message.setHandler(new Handler());
                    PlayerMessage sentMessage = message.setPayload(metadata).send();
                    this.pendingMessages.add(sentMessage);
                }
            }
        }
    }

    @Override
    public final void onSeeked(DoubleValueOnlyResult result) {
        this.currentMetadata = null;
    }
}
