/*
 * Holds one playlist entry's media fields and is created only through PlaylistItemBuilder, whose
 * copy constructor also lets an existing item be rebuilt with changes. Parcelling goes through the
 * PlaylistItemMapper from AdBreakParser: writeToParcel serializes the item to a JSON string, and
 * CREATOR parses it back and then reapplies the drm that was read separately. The constructor caps
 * external metadata at five entries, and the getters for index and tracks substitute defaults for
 * null.
 */
package app.playlist;

import app.serialization.AdBreakParser;
import app.serialization.PlaylistItemMapper;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.drm.DrmCallbackDelegate;
import videoads.VideoAdRequest;

/**
 * Parcelled as a JSON string followed by the DrmCallbackDelegate parcelable. The read order in CREATOR must
 * match writeToParcel.
 */
public class PlaylistItem implements Parcelable {
    private static final Integer DEFAULT_INDEX = 0;

    public final String title;
    public final String description;
    public final String file;
    /**
     * image is the only non-final field, so it alone can be reassigned after the item is built.
     */
    public String image;
    public final String mediaId;
    public final Map metadata;
    public final VideoAdRequest adSchedule;
    public final List tracks;
    public final List externalMetadata;
    public final List sources;
    public final List captions;
    /**
     * Filled from the builder's primitive double, so an item built here holds 0.0 rather than null
     * when no duration was set.
     */
    public final Double duration;
    public final Integer index;
    public final String link;
    public final DrmCallbackDelegate drm;
    public final String mediaType;

    public static final Creator CREATOR = new Creator() {
        @Override
        public PlaylistItem createFromParcel(Parcel parcel) {
            PlaylistItem playlistItem = null;
            // writeToParcel uses the same static mapper, which keeps the JSON format the same on
            // both sides.
            PlaylistItemMapper playlistItemJsonMapper = AdBreakParser.getPlaylistItemMapper();
            String playlistItemString = parcel.readString();
            // The drm settings are read after the string, matching the write order. It is applied below,
            // replacing whatever drm the mapper produced.
            DrmCallbackDelegate drm = parcel.readParcelable(DrmCallbackDelegate.class.getClassLoader());
            try {
                playlistItem = playlistItemJsonMapper.fromJsonString(playlistItemString);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON string the mapper cannot parse yields a null item rather than a thrown
                // exception.
                return null;
            }

            // Rebuilding through the builder is what lets setDrm override the mapper's drm, and it
            // also runs the constructor's external metadata cap again.
            PlaylistItem.PlaylistItemBuilder playlistItemBuilder = new PlaylistItem.PlaylistItemBuilder(playlistItem);
            playlistItemBuilder.setDrm(drm);
            return playlistItemBuilder.build();
        }

        @Override
        public PlaylistItem[] newArray(int i) {
            return new PlaylistItem[i];
        }
    };

    public Integer getIndex() {
        // Returns DEFAULT_INDEX, which is 0, when index is null. Items made by the builder already
        // get 0, since the builder's index is an int.
        return this.index != null ? this.index : DEFAULT_INDEX;
    }

    public List getTracks() {
        // The empty list is new on each call and is not stored, so adding to it does not change
        // the item.
        return this.tracks != null ? this.tracks : new ArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Package-private, so code outside the package makes items through
     * PlaylistItemBuilder.build(). Collections are stored by reference, not copied, so later
     * changes to the lists or map passed to the builder show through.
     */
    PlaylistItem(PlaylistItem.PlaylistItemBuilder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.file = builder.file;
        this.image = builder.image;
        this.mediaId = builder.mediaId;
        this.link = builder.link;
        this.sources = builder.sources;
        this.tracks = builder.tracks;
        this.captions = builder.captions;
        this.metadata = builder.metadata;
        this.mediaType = builder.mediaType;
        this.adSchedule = builder.adSchedule;
        this.duration = builder.duration;
        this.index = builder.index;
        List builderExternalMetadata = builder.externalMetadata;
        // For example, seven entries keep indices 0 to 4, and subList returns a view backed by the
        // builder's list rather than a copy.
        if (builderExternalMetadata != null && builderExternalMetadata.size() > 5) {
            Log.w("JWPlayer", "Only 5 External Metadata are allowed.  Ignoring any past the limit");
            builderExternalMetadata = builderExternalMetadata.subList(0, 5);
        }
        this.externalMetadata = builderExternalMetadata;
        this.drm = builder.drm;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        PlaylistItemMapper playlistItemJsonMapper = AdBreakParser.getPlaylistItemMapper();
        JSONObject playlistItemJson = playlistItemJsonMapper.toJson(this);
        parcel.writeString(playlistItemJson.toString());
        // writeParcelable accepts a null drm, and readParcelable in CREATOR then returns null.
        parcel.writeParcelable(drm, i);
    }

    /**
     * Every field starts as null, or 0 for duration and index, so build() works with nothing set.
     */
    public static class PlaylistItemBuilder {
        private String title;
        private String description;
        private String image;
        private String file;
        private String mediaId;
        private List sources;
        private List tracks;
        private List captions;
        private List externalMetadata;
        private Map metadata;
        private double duration;
        private int index;
        private VideoAdRequest adSchedule;
        private String link;
        private String mediaType;
        private DrmCallbackDelegate drm;

        public PlaylistItemBuilder() {
        }

        /**
         * Copies every field of item, so a rebuilt item starts out identical. Unboxing duration
         * and index needs them to be non-null, which holds for items made by this builder.
         */
        public PlaylistItemBuilder(PlaylistItem item) {
            this.title = item.title;
            this.description = item.description;
            this.file = item.file;
            this.image = item.image;
            this.mediaId = item.mediaId;
            this.link = item.link;
            this.mediaType = item.mediaType;
            this.sources = item.sources;
            this.tracks = item.tracks;
            this.captions = item.captions;
            this.metadata = item.metadata;
            this.drm = item.drm;
            this.adSchedule = item.adSchedule;
            this.externalMetadata = item.externalMetadata;
            this.duration = item.duration;
            this.index = item.index;
        }

        public PlaylistItemBuilder setMediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PlaylistItemBuilder setSources(List sources) {
            this.sources = sources;
            return this;
        }

        public PlaylistItemBuilder setDuration(double duration) {
            this.duration = duration;
            return this;
        }

        public PlaylistItemBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PlaylistItemBuilder setTracks(List tracks) {
            this.tracks = tracks;
            return this;
        }

        public PlaylistItemBuilder setCaptions(List captions) {
            this.captions = captions;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(this);
        }

        public PlaylistItemBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public PlaylistItemBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public PlaylistItemBuilder setExternalMetadata(List externalMetadata) {
            this.externalMetadata = externalMetadata;
            return this;
        }

        public PlaylistItemBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public PlaylistItemBuilder setFile(String file) {
            this.file = file;
            return this;
        }

        public PlaylistItemBuilder setMetadata(Map metadata) {
            this.metadata = metadata;
            return this;
        }

        public PlaylistItemBuilder setAdSchedule(VideoAdRequest adScheduletag) {
            this.adSchedule = adScheduletag;
            return this;
        }

        public PlaylistItemBuilder setImage(String image) {
            this.image = image;
            return this;
        }

        @TargetApi(18)
        public PlaylistItemBuilder setDrm(DrmCallbackDelegate drm) {
            this.drm = drm;
            return this;
        }

        public PlaylistItemBuilder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }
    }
}
