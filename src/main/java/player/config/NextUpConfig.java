/*
 * Carries next-up settings (a media file, two action strings, an autoplay timer and a message) as
 * an immutable object made by the nested Builder. It crosses an Android Parcel as a single JSON
 * string: writeToParcel writes the fields under fixed keys, and CREATOR reads that string back
 * through NextUpConfigParser.
 */
package player.config;

import app.serialization.NextUpConfigParser;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class NextUpConfig implements Parcelable {
    public final String mediaFile;
    public final String onCompleteAction;
    public final String onClickAction;
    public final Integer autoPlayTimer;
    public final String autoPlayMessage;

    NextUpConfig(Builder builder) {
        mediaFile = builder.mediaFile;
        onCompleteAction = builder.onCompleteAction;
        onClickAction = builder.onClickAction;
        autoPlayTimer = builder.autoPlayTimer;
        autoPlayMessage = builder.autoPlayMessage;
    }

    /**
     * If the string does not parse, the JSONException is printed and the default from new
     * Builder().build() is returned, with every field null except the builder's default
     * autoPlayMessage.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            final NextUpConfigParser parser = new NextUpConfigParser();
            final String config = parcel.readString();
            NextUpConfig nextUpConfig = new Builder().build();
            try {
                // The parser gets null as its second argument, and its result replaces the
                // fallback only when no exception is thrown.
                nextUpConfig = parser.fromJson(new JSONObject(config), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return nextUpConfig;
        }

        @Override
        public Object[] newArray(int i) {
            return new NextUpConfig[i];
        }
    };

    /**
     * putOpt skips null values, so unset fields are left out of the JSON rather than written as
     * null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        JSONObject config = new JSONObject();
        try {
            config.putOpt("file", mediaFile);
            config.putOpt("oncomplete", onCompleteAction);
            config.putOpt("onclick", onClickAction);
            config.putOpt("autoplaytimer", autoPlayTimer);
            config.putOpt("autoplaymessage", autoPlayMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parcel.writeString(config.toString());
    }

    /**
     * Falls back to 10 when no timer was set: null gives 10, while setAutoPlayTimer(5) gives 5.
     */
    public Integer getAutoPlayTimer() {
        return (autoPlayTimer != null) ? autoPlayTimer : 10;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Builder {

        private String mediaFile;
        private String onCompleteAction;
        private String onClickAction;
        private Integer autoPlayTimer;
        /**
         * Default message kept unless setAutoPlayMessage replaces it; every other field starts
         * null.
         */
        private String autoPlayMessage = "Next Up in xx";

        @Deprecated
        public Builder setAutoPlayMessage(String autoPlayMessage) {
            this.autoPlayMessage = autoPlayMessage;
            return this;
        }

        public Builder setAutoPlayTimer(Integer autoPlayTimer) {
            this.autoPlayTimer = autoPlayTimer;
            return this;
        }

        public NextUpConfig build() {
            return new NextUpConfig(this);
        }

        public Builder setMediaFile(String mediaFile) {
            this.mediaFile = mediaFile;
            return this;
        }

        public Builder setOnCompleteAction(String onCompleteAction) {
            this.onCompleteAction = onCompleteAction;
            return this;
        }

        public Builder setOnClickAction(String onClickAction) {
            this.onClickAction = onClickAction;
            return this;
        }
    }
}
