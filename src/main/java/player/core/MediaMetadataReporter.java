/*
 * Turns player events into media reports. onPlaybackState sends one report the first time the
 * player reaches READY. onMetadata forwards each timed Metadata batch to the listener set, then
 * reports that batch's ID3 frames. report() builds each report from the wrapped player's current
 * video and audio formats. The report goes to the MetaBridge when one was given, and always to the
 * page as JSON under the session id.
 */
package player.core;

import app.listeners.MetadataSink;
import app.listeners.PlaybackStateListener;
import app.player.CueDispatcher;
import app.player.ListenerSet;
import app.player.bridge.MetaBridge;
import app.player3.PlayerControl;
import app.player3.PlayerWrapper;
import app.result.ConfigHolderResult;
import app.serialization.MetadataJsonMapper;
import app.webplayer.PlayerEventNotifier;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import mediainfo.MediaMetadata;

import player.state.ControllerHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the media of one attached player: once it is first ready, and with every timed
 * metadata the stream carries. The entries go to the metadata listeners; the media description
 * (formats and ID3 frames) goes to META listeners and to the page.
 */
public final class MediaMetadataReporter implements PlaybackStateListener, MetadataSink {
    private final PlayerControl player;
    private final PlayerEventNotifier eventNotifier;
    private final MetaBridge metaBridge;
    private final ListenerSet listenerSet;
    private final String sessionId;
    private final ControllerHost host;
    private final MetadataJsonMapper mapper = new MetadataJsonMapper();
    /**
     * Set on the first READY and never cleared, so a later return to READY sends no second report
     * from here.
     */
    private boolean reported;

    public MediaMetadataReporter(PlayerControl player, PlayerEventNotifier eventNotifier, MetaBridge metaBridge, ListenerSet listenerSet, String sessionId, ControllerHost host, CueDispatcher cueDispatcher) {
        this.player = player;
        this.eventNotifier = eventNotifier;
        this.metaBridge = metaBridge;
        this.listenerSet = listenerSet;
        this.sessionId = sessionId;
        this.host = host;
    }

    @Override
    public void onMetadata(Metadata metadata) {
        // Every entry goes to the listeners, but only Id3Frame entries go into the report. For
        // example, a batch of one ID3 frame and one other entry gives listeners two entries and
        // the report one frame.
        List entries = new ArrayList();
        List id3Frames = new ArrayList();
        for (int i = 0; i < metadata.length(); i++) {
            entries.add(metadata.get(i));
            if (metadata.get(i) instanceof Id3Frame) {
                id3Frames.add(metadata.get(i));
            }
        }
        listenerSet.notifyListeners(entries);
        report(id3Frames);
    }

    @Override
    public void onPlaybackState(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && !reported) {
            reported = true;
            // The first report carries no ID3 frames, only the formats known at that moment.
            report(new ArrayList());
        }
    }

    @Override
    public void onError(Exception exception) {
    }

    private void report(List id3Frames) {
        MediaMetadata.Builder builder = new MediaMetadata.Builder().setId3Frames(id3Frames);
        // The PlayerControl given must be a PlayerWrapper, or this cast throws ClassCastException.
        // A null format means no track of that kind is playing, and those builder fields stay
        // unset.
        Format video = ((PlayerWrapper) player).player.getVideoFormat();
        if (video != null) {
            // Values the stream does not state come through as Format.NO_VALUE.
            builder.setVideoBitrate(video.bitrate).setVideoMimeType(video.sampleMimeType).setVideoId(video.id)
                    .setFrameRate(video.frameRate).setWidth(video.width).setHeight(video.height);
        }
        Format audio = ((PlayerWrapper) player).player.getAudioFormat();
        if (audio != null) {
            builder.setAudioBitrate(audio.bitrate).setAudioMimeType(audio.sampleMimeType).setAudioId(audio.id)
                    .setChannels(audio.channelCount).setSamplingRate(audio.sampleRate).setLanguage(audio.language);
        }
        MediaMetadata media = builder.build();
        // The bridge is optional; the page is notified below either way.
        if (metaBridge != null) {
            metaBridge.onMetaEvent(new ConfigHolderResult(host, media));
        }
        eventNotifier.sendMetadata(sessionId, mapper.toJson(media).toString());
    }
}
