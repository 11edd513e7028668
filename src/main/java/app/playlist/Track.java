/*
 * Describes one track by name, title, enabled flag, count and an extras map, and is built through
 * TrackBuilder. Parcelling converts the track to a JSON string with SourceJsonMapper, and CREATOR
 * parses it back with a new mapper of the same class.
 */
package app.playlist;

import app.serialization.SourceJsonMapper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Track implements Parcelable {
    private final String name;

    private final String title;
    private final boolean enabled;
    private final int count;

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getName() {
        return this.name;
    }

    public Map getExtras() {
        return this.extras;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * The map is stored by reference from the builder, not copied.
     */
    private final Map extras;
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Track createFromParcel(Parcel parcel) {
            SourceJsonMapper trackJsonMapper = new SourceJsonMapper();
            // This default track has null name, title and extras, false and 0. It is returned if
            // the parcelled string is not valid JSON or the mapper throws a JSONException.
            Track trackFromJson = new Track.TrackBuilder().build();

            try {
                JSONObject trackJson = new JSONObject(parcel.readString());
                trackFromJson = trackJsonMapper.fromJson(trackJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return trackFromJson;
        }

        @Override
        public Track[] newArray(int i) {
            return new Track[i];
        }
    };


    /**
     * Package-private, so other packages create tracks through TrackBuilder.build().
     */
    Track(Track.TrackBuilder trackBuilder) {
        this.name = trackBuilder.name;
        this.title = trackBuilder.title;
        this.enabled = trackBuilder.enabled;
        this.count = trackBuilder.count;
        this.extras = trackBuilder.extras;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The JSON written here must be readable by SourceJsonMapper.fromJson in CREATOR.
        SourceJsonMapper trackJsonMapper = new SourceJsonMapper();
        JSONObject trackJson = trackJsonMapper.toJson(this);
        parcel.writeString(trackJson.toString());
    }

    /**
     * Fields default to null, false and 0. build() can be called any number of times, and each
     * call gives a new Track that shares the same extras map.
     */
    public static class TrackBuilder {
        private String name;
        private Map extras;
        private boolean enabled;
        private String title;
        private int count;

        public TrackBuilder() {
        }

        public Track build() {
            return new Track(this);
        }

        public Track.TrackBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public Track.TrackBuilder setExtras(Map extras) {
            this.extras = extras;
            return this;
        }

        public Track.TrackBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Track.TrackBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Track.TrackBuilder setCount(int count) {
            this.count = count;
            return this;
        }
    }
}
