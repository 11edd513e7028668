/*
 * Holds the player's startup settings as an immutable object made by the nested Builder. It
 * crosses an Android Parcel as a JSON string from PlayerConfigMapper followed by the playlist as a
 * typed list of PlaylistItem. build() adds the 1.0 playback rate when missing, and the constructor
 * turns a lone file URL into a one-item playlist and fills in controls when unset. Several values
 * are copied under a different name between Builder and PlayerConfig, and the copy constructor
 * reverses that mapping so rebuilding from a config keeps each value. Accessors such as
 * isDisplayTitle and getPlaybackRates supply defaults for fields left null.
 */
package player.config;

import app.playlist.PlaylistItem;

import app.serialization.AdBreakParser;
import app.serialization.PlayerConfigMapper;

import captions.AdvertisingConfig;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerConfig implements Parcelable {

    public final Boolean muteOnStart;
    public final Boolean autoStart;
    public final Integer nextUpOffset;
    public final Integer maxWidth;
    public final Boolean maxHeight;
    public final Boolean displayTitle;
    public final Boolean displayDescription;
    public final Integer minWidth;
    public final String stretchingMode;
    public final Boolean adsEnabled;
    public final List playlist;
    public final String title;
    public final Integer startIndex;
    public final NextUpConfig nextUp;
    public final ShareConfig share;
    public final AdvertisingConfig advertisingSettings;
    public final ControlsVisibility controls;
    public final double[] playbackRates;
    public final Boolean crossProtocolRedirects;
    public final boolean textureViewEnabled;

    /**
     * Package-private and reached through Builder.build(), which has already adjusted
     * playbackRates.
     */
    PlayerConfig(Builder builder) {

        // A top-level "file" (kept in fileUrl) becomes a one-item playlist with that file and its
        // image, as PlaylistItemMapper makes one.
        if (builder.playlist == null && builder.fileUrl != null) {
            // Runs only when no playlist was set, so an explicit playlist wins over fileUrl;
            // description, if set, becomes the item's image.
            final PlaylistItem.PlaylistItemBuilder itemBuilder = new PlaylistItem.PlaylistItemBuilder();
            itemBuilder.setFile(builder.fileUrl);

            if (builder.description != null) {
                itemBuilder.setImage(builder.description);
            }
            // Stores the new list back into the caller's builder, so a second build() on the same
            // builder finds a playlist and reuses that list instead of making another.
            builder.setPlaylist(new LinkedList() {{
                add(itemBuilder.build());
            }});
        }
        // Some values cross names here: nextUpOffset takes the builder's minWidth, maxWidth its
        // maxHeight, maxHeight its repeatPlaylist, minWidth its maxWidth and stretchingMode its
        // posterUrl. The Builder(PlayerConfig) constructor maps them back.
        muteOnStart = builder.muteOnStart;
        autoStart = builder.autoStart;
        nextUpOffset = builder.minWidth;
        maxWidth = builder.maxHeight;
        maxHeight = builder.repeatPlaylist;
        displayTitle = builder.displayTitle;
        displayDescription = builder.displayDescription;
        minWidth = builder.maxWidth;
        stretchingMode = builder.posterUrl;
        adsEnabled = builder.adsEnabled;
        playlist = builder.playlist;
        title = builder.title;
        startIndex = builder.startIndex;
        nextUp = builder.nextUp;
        share = builder.share;
        advertisingSettings = builder.advertisingSettings;
        // Always yields a non-null controls object: a null builder value goes through
        // ControlsVisibility.Builder's null branch and comes out with every component visible, and
        // a non-null one is copied into a new instance.
        controls = new ControlsVisibility.Builder(builder.controls).build();
        playbackRates = builder.playbackRates;
        crossProtocolRedirects = builder.crossProtocolRedirects;
        textureViewEnabled = builder.textureViewEnabled;
    }

    /**
     * Null means the option was never set; in that case this method and isDisplayTitle return
     * true.
     */
    public boolean isDisplayDescription() {
        Boolean bool = displayDescription;
        if (bool != null) {
            return bool;
        } else {
            return true;
        }
    }

    public boolean isDisplayTitle() {
        Boolean bool = displayTitle;
        if (bool != null) {
            return bool;
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An unset muteOnStart returns false.
     */
    public boolean isMuteOnStart() {
        Boolean bool = muteOnStart;
        if (bool != null) {
            return bool;
        } else {
            return false;
        }
    }

    /**
     * Used only when no rates were set; it already holds 1, matching what build() guarantees for
     * custom rates.
     */
    private static final double[] DEFAULT_PLAYBACK_RATES = new double[]{
            0.5, 1, 1.25, 1.5, 2
    };

    public double[] getPlaybackRates() {
        if (playbackRates == null) {
            return DEFAULT_PLAYBACK_RATES;
        } else {
            return playbackRates;
        }
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            final PlayerConfigMapper mapper = AdBreakParser.playerConfigMapper();
            // Reads in the same order writeToParcel writes: the JSON string first, then the
            // PlaylistItem list.
            final String configString = parcel.readString();
            final List playlist = parcel.createTypedArrayList(PlaylistItem.CREATOR);
            // On a JSONException config stays null, so Builder(null) starts empty and the result
            // keeps only the parcelled playlist and unset fields.
            PlayerConfig config = null;
            try {
                config = mapper.fromJson(new JSONObject(configString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The parcelled playlist replaces whatever the mapper produced, and build() runs
            // again; it adds no second 1.0 because the rates already hold one.
            final Builder builder = new Builder(config);
            builder.setPlaylist(playlist);
            return builder.build();
        }

        @Override
        public Object[] newArray(int i) {
            return new PlayerConfig[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The playlist is written separately as a typed list after the JSON, and createFromParcel
        // relies on that order.
        final PlayerConfigMapper mapper = AdBreakParser.playerConfigMapper();
        parcel.writeString(mapper.toJson(this).toString());
        parcel.writeTypedList(playlist);
    }

    /**
     * Every field starts null, or false for textureViewEnabled; fileUrl and description exist only
     * here and feed the one-item playlist in the PlayerConfig constructor.
     */
    public static class Builder {

        private Boolean muteOnStart;
        private Boolean autoStart;
        private Integer minWidth;
        private Integer maxHeight;
        private Boolean repeatPlaylist;
        private Boolean displayTitle;
        private Boolean displayDescription;
        private Integer maxWidth;
        private String fileUrl;
        private Boolean adsEnabled;
        private List playlist;
        private String title;
        private Integer startIndex;
        private NextUpConfig nextUp;
        private ShareConfig share;
        private AdvertisingConfig advertisingSettings;
        private String posterUrl;
        private Boolean crossProtocolRedirects;
        private ControlsVisibility controls;
        private double[] playbackRates;
        private boolean textureViewEnabled;
        private String description;

        public Builder() {
        }

        /**
         * A null config gives an empty builder. The builder's fileUrl and description stay null,
         * so a rebuilt config never regenerates the one-item playlist from them.
         */
        public Builder(PlayerConfig config) {
            if (config == null) {
                return;
            }
            this.muteOnStart = config.muteOnStart;
            this.autoStart = config.autoStart;
            this.minWidth = config.nextUpOffset;
            this.maxHeight = config.maxWidth;
            this.repeatPlaylist = config.maxHeight;
            this.displayTitle = config.displayTitle;
            this.displayDescription = config.displayDescription;
            this.maxWidth = config.minWidth;
            this.posterUrl = config.stretchingMode;
            this.adsEnabled = config.adsEnabled;
            this.playlist = config.playlist;
            this.title = config.title;
            this.startIndex = config.startIndex;
            this.nextUp = config.nextUp;
            this.share = config.share;
            this.playbackRates = config.playbackRates;
            this.advertisingSettings = config.advertisingSettings;
            this.controls = config.controls;
            this.crossProtocolRedirects = config.crossProtocolRedirects;
            this.textureViewEnabled = config.textureViewEnabled;
        }

        public Builder setPlaybackRates(double[] playbackRates) {
            this.playbackRates = playbackRates;
            return this;
        }

        public Builder setPlaylist(List playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder setStartIndex(Integer startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setAdsEnabled(Boolean adsEnabled) {
            this.adsEnabled = adsEnabled;
            return this;
        }

        public Builder setNextUp(NextUpConfig nextUp) {
            this.nextUp = nextUp;
            return this;
        }

        public Builder setRepeatPlaylist(Boolean repeatPlaylist) {
            this.repeatPlaylist = repeatPlaylist;
            return this;
        }

        public Builder setShare(ShareConfig share) {
            this.share = share;
            return this;
        }

        public Builder setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
            return this;
        }

        public Builder setMaxWidth(Integer maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setControls(ControlsVisibility controls) {
            this.controls = controls;
            return this;
        }

        public Builder setTextureViewEnabled(boolean textureViewEnabled) {
            this.textureViewEnabled = textureViewEnabled;
            return this;
        }

        public Builder setAdvertisingSettings(AdvertisingConfig advertisingSettings) {
            this.advertisingSettings = advertisingSettings;
            return this;
        }

        public Builder setCrossProtocolRedirects(Boolean crossProtocolRedirects) {
            this.crossProtocolRedirects = crossProtocolRedirects;
            return this;
        }

        public Builder setAutoStart(Boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public PlayerConfig build() {
            // Make sure the normal rate 1.0 is always offered, inserted in ascending position.
            if (this.playbackRates != null) {
                // Compares with == against exactly 1.0, so a rate such as 1.0000001 does not count
                // as the normal rate.
                boolean containedDefault = false;
                for (double rate : this.playbackRates) {
                    if (rate == 1.0) {
                        containedDefault = true;
                        break;
                    }
                }

                // 1.0 goes just before the first rate above 1.0, or at the end if there is none.
                // For example, {0.5, 1.5, 2} gives {0.5, 1.0, 1.5, 2}, {0.25, 0.5} gives {0.25,
                // 0.5, 1.0}, and an empty array gives {1.0}. The input is not sorted, so {2, 0.5}
                // gives {1.0, 2, 0.5}.
                if (!containedDefault) {
                    double[] playbackRates = new double[this.playbackRates.length + 1];
                    boolean added = false;
                    int i = 0;
                    int j = 0;
                    while (i < this.playbackRates.length) {
                        double rate = this.playbackRates[i];
                        if (rate > 1.0 && !added) {
                            playbackRates[j++] = 1.0;
                            added = true;
                        }
                        playbackRates[j++] = rate;
                        i++;
                    }
                    if (!added) {
                        playbackRates[j++] = 1.0;
                    }
                    // Only the builder's field is replaced; the array passed to setPlaybackRates
                    // keeps its own contents.
                    this.playbackRates = playbackRates;
                }
            }

            return new PlayerConfig(this);
        }

        public Builder setDisplayDescription(Boolean displayDescription) {
            this.displayDescription = displayDescription;
            return this;
        }

        public Builder setDisplayTitle(Boolean displayTitle) {
            this.displayTitle = displayTitle;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setMuteOnStart(Boolean muteOnStart) {
            this.muteOnStart = muteOnStart;
            return this;
        }

        public Builder setMinWidth(Integer minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public Builder setMaxHeight(Integer maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }
    }
}
