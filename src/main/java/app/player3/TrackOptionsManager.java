/*
 * Keeps the video quality levels and audio tracks offered by a PlayerWrapper and reports them to a
 * PlayerEventNotifier under groupId. updateVideoTracks and updateAudioTracks rebuild the lists
 * from the player's formats and send them as events. selectTrack maps a caller's choice back to a
 * player track index and records it. selectedIndices holds the last known selection per kind, with
 * index 0 for video and 1 for audio, and both start at -1. The player field is cast to
 * PlayerWrapper in every call that reaches it, so it must hold that type.
 */
package app.player3;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

import overlay.AdUtils;
import app.serialization.TrackSerializer;
import app.track.MediaTrack;
import app.webplayer.PlayerEventNotifier;
import tracks.AudioTrackJsonMapper;
import app.tracks.ManualTrackSelector;
import app.source.SourceInfo;
import app.quality.TrackOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public final class TrackOptionsManager implements TrackOptions {
    private final String autoLabel;
    public PlayerEventNotifier callback;
    private final String defaultLabel;
    public final String groupId;
    public boolean initialized = false;
    private TrackSerializer trackConverter = new TrackSerializer();
    /**
     * Holds TrackOption entries in sorted order, with each levelIndex equal to its position, and
     * it is the list that the lookups and selectTrack search.
     */
    private LinkedList videoTracks = new LinkedList();
    private LinkedList audioTracks = new LinkedList();
    public ManualTrackSelector manualSelector = null;
    private int[] selectedIndices = {-1, -1};
    private AudioTrackJsonMapper jsonMapper = new AudioTrackJsonMapper();
    public PlayerControl player = null;

    public TrackOptionsManager(PlayerControl player, PlayerEventNotifier playerEventNotifier, String groupId, ManualTrackSelector manualTrackSelector, SourceInfo trackLabels) {
        this.manualSelector = manualTrackSelector;
        this.player = player;
        this.callback = playerEventNotifier;
        this.groupId = groupId;
        this.autoLabel = trackLabels.getAutoLabel();
        this.defaultLabel = trackLabels.getDefaultLabel();
    }

    public final void updateAudioTracks(List list) {
        String language;
        // The player's selected audio index is read first, and it is the index sent at the end
        // whichever track gets marked as playing.
        this.selectedIndices[1] = ((PlayerWrapper) this.player).getSelectedTrack(1);
        this.audioTracks.clear();
        Format audioFormat = ((PlayerWrapper) this.player).player.getAudioFormat();
        int i = 0;
        Integer playingIndex = null;
        while (true) {
            // Finds the playing audio format by comparing its fields. With no playing format or no
            // match, playingIndex stays null and the player's selected index marks the selected track.
            if (audioFormat == null || i >= list.size()) {
                break;
            }
            Format format = (Format) list.get(i);
            if (format.averageBitrate == audioFormat.averageBitrate && format.peakBitrate == audioFormat.peakBitrate && format.sampleRate == audioFormat.sampleRate && Util.areEqual(format.id, audioFormat.id) && Util.areEqual(format.label, audioFormat.label) && Util.areEqual(format.codecs, audioFormat.codecs) && Util.areEqual(format.sampleMimeType, audioFormat.sampleMimeType) && Util.areEqual(format.language, audioFormat.language)) {
                playingIndex = Integer.valueOf(i);
                break;
            }
            i++;
        }
        for (int i2 = 0; i2 < list.size(); i2++) {
            Format trackFormat = (Format) list.get(i2);
            String str = this.defaultLabel;
            String str2 = trackFormat.label;
            // The label falls back to a name resolved from the language, then to the format id,
            // then to the default label.
            if (str2 == null && (language = trackFormat.language) != null) {
                str2 = AdUtils.resolveLanguage(language, str);
            } else if (str2 == null) {
                str2 = trackFormat.id != null ? trackFormat.id : str;
            }
            // A format matched to the playing audio wins over the player's selected index when
            // marking the selected track.
            boolean isSelected = playingIndex != null ? i2 == playingIndex.intValue() : i2 == this.selectedIndices[1];
            // The codec shown is the mime type without its "audio/" prefix, so "audio/mp4a-latm"
            // becomes "mp4a-latm".
            MediaTrack mediaTrack = new MediaTrack(str2, trackFormat.language, trackFormat.sampleMimeType.replace("audio/", ""), isSelected, true);
            this.audioTracks.add(mediaTrack);
        }
        JSONArray jsonArray = null;
        if (this.audioTracks != null) {
            jsonArray = new JSONArray();
            for (MediaTrack track : (List<MediaTrack>) this.audioTracks) {
                jsonArray.put(this.jsonMapper.toJson(track));
            }
        }
        this.callback.sendAudioTracks(this.groupId, jsonArray, this.selectedIndices[1]);
    }

    /**
     * Returns the levelIndex of the first level whose bitrate equals i, or -1 when none does.
     */
    public final int getTrackIndex(int i) {
        for (int i2 = 0; i2 < this.videoTracks.size(); i2++) {
            TrackOption trackOption = (TrackOption) this.videoTracks.get(i2);
            if (trackOption.getBitrate() == i) {
                return trackOption.getLevelIndex();
            }
        }
        return -1;
    }

    /**
     * Matches on width, height and bitrate, deriving bitrate the same way updateVideoTracks does
     * (average if positive, else peak), so a format maps back to its level; returns null when
     * nothing matches.
     */
    public final TrackOption findTrackForFormat(Format format) {
        Iterator it = this.videoTracks.iterator();
        while (it.hasNext()) {
            TrackOption trackOption = (TrackOption) it.next();
            if (trackOption.getWidth() == format.width && trackOption.getHeight() == format.height && trackOption.getBitrate() == (format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate)) {
                return trackOption;
            }
        }
        return null;
    }

    /**
     * i picks the kind: 0 is video, where i2 is a position in the sorted level list; 1 is audio,
     * where i2 goes to the player unchanged; 2 goes to the manual selector. A video position past
     * the list end matches no branch, so nothing happens.
     */
    public final void selectTrack(int i, int i2) {
        if (i == 0 && this.videoTracks.size() > i2) {
            // The player selects the level's stored trackIndex, which is its position in the
            // player's format list, and not i2.
            int playerTrackIndex = ((TrackOption) this.videoTracks.get(i2)).getTrackIndex();
            ((PlayerWrapper) this.player).selectTrack(0, playerTrackIndex);
            this.selectedIndices[0] = playerTrackIndex;
            this.callback.sendQualityChanged(this.groupId, this.trackConverter.serialize(this.videoTracks), i2);
            // A level whose trackIndex is -1 still gets a quality-changed event but no
            // visual-quality event.
            if (playerTrackIndex != -1) {
                this.callback.sendVisualQuality(this.groupId, false, (TrackOption) this.videoTracks.get(i2), "API");
                return;
            }
            return;
        }
        if (i == 1) {
            ((PlayerWrapper) this.player).selectTrack(1, i2);
            this.selectedIndices[1] = i2;
        } else if (i == 2) {
            this.manualSelector.select(i2);
        }
    }

    public final void updateVideoTracks(List list) {
        if (list.size() > 0) {
            ArrayList arrayList = new ArrayList();
            // An automatic entry is added only when there are at least two formats to choose
            // between.
            if (list.size() > 1) {
                TrackOption.Builder builder = new TrackOption.Builder();
                builder.setLabel(this.autoLabel);
                arrayList.add(builder.build());
            }
            for (int i = 0; i < list.size(); i++) {
                Format format = (Format) list.get(i);
                // Trick-play formats are skipped, but each kept level keeps its original list
                // position i as trackIndex. With formats at 0, 1 (trick-play) and 2, the levels
                // get trackIndex 0 and 2.
                if ((format.roleFlags & C.ROLE_FLAG_TRICK_PLAY) == 0) {
                    int i2 = format.width;
                    int i3 = format.height;
                    int i4 = format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate;
                    TrackOption.Builder levelBuilder = new TrackOption.Builder();
                    levelBuilder.setWidth(i2);
                    levelBuilder.setHeight(i3);
                    levelBuilder.setBitrate(i4);
                    levelBuilder.setTrackIndex(i);
                    arrayList.add(levelBuilder.build());
                }
            }
            // Sorting by TrackOption's natural order and then reversing gives descending order,
            // and levelIndex is then renumbered to each entry's new position.
            Collections.sort(arrayList);
            Collections.reverse(arrayList);
            this.videoTracks.clear();
            for (int sortedIndex = 0; sortedIndex < arrayList.size(); sortedIndex++) {
                TrackOption.Builder renumberedBuilder = new TrackOption.Builder((TrackOption) arrayList.get(sortedIndex));
                renumberedBuilder.setLevelIndex(sortedIndex);
                this.videoTracks.add(renumberedBuilder.build());
            }
            // The player's selected video index points into the incoming format list, so the level
            // is found from that Format and may be null.
            this.selectedIndices[0] = ((PlayerWrapper) this.player).getSelectedTrack(0);
            this.callback.sendQualityLevels(this.groupId, this.trackConverter.serialize(this.videoTracks));
            int selectedVideoTrack = this.selectedIndices[0];
            if (selectedVideoTrack >= 0) {
                TrackOption matchingOption = findTrackForFormat((Format) list.get(selectedVideoTrack));
                this.callback.sendVisualQuality(this.groupId, true, matchingOption, "initial choice");
                return;
            }
            return;
        }
        // With no formats, the held list is sent unchanged and a zero-size, zero-bitrate
        // placeholder labelled "0" is reported as the initial choice.
        this.callback.sendQualityLevels(this.groupId, this.trackConverter.serialize(this.videoTracks));
        TrackOption.Builder placeholderBuilder = new TrackOption.Builder();
        placeholderBuilder.setWidth(0);
        placeholderBuilder.setHeight(0);
        placeholderBuilder.setBitrate(0);
        placeholderBuilder.setLabel("0");
        TrackOption placeholderOption = placeholderBuilder.build();
        this.callback.sendVisualQuality(this.groupId, true, placeholderOption, "initial choice");
    }
}
