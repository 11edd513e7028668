/*
 * Holds share settings (a link, a code, a heading and a list of site names) as an immutable object
 * built by the nested Builder. It crosses an Android Parcel as one JSON string: writeToParcel
 * writes the fields under the keys link, code, heading and sites, and CREATOR rebuilds a config
 * from those same keys.
 */
package player.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShareConfig implements Parcelable {
    public final String link;
    public final String code;
    public final String heading;
    public final List sites;

    /**
     * Keeps the builder's sites List object itself rather than a copy, so later changes to that
     * list show through the built config.
     */
    ShareConfig(Builder builder) {
        link = builder.link;
        code = builder.code;
        heading = builder.heading;
        sites = builder.sites;
    }

    static {
        new ArrayList() {
            {
                add("facebook");
                add("twitter");
                add("email");
            }
        };
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            final String configString = parcel.readString();
            // Returned as is if the JSON fails to parse, with every field null.
            ShareConfig config = new Builder().build();
            try {
                JSONObject config_json = new JSONObject(configString);
                Builder builder = new Builder();
                builder.setLink(config_json.optString("link", null));
                builder.setCode(config_json.optString("code", null));
                // A missing link, code or heading stays null.
                builder.setHeading(config_json.optString("heading", null));
                // sites stays null when the key is missing; otherwise each array element is read
                // in order into a new ArrayList.
                JSONArray sitesArray = config_json.optJSONArray("sites");
                if(sitesArray != null) {
                    ArrayList sites = new ArrayList();
                    for(int i = 0; i < sitesArray.length(); i++) {
                        sites.add(sitesArray.getString(i));
                    }
                    builder.setSites(sites);
                }

                config = builder.build();
            } catch (JSONException e) {
                // An exception partway through discards the half-filled builder and keeps the
                // empty fallback, because config is only reassigned after every field has been
                // read.
                e.printStackTrace();
            }
            return config;
        }

        @Override
        public Object[] newArray(int i) {
            return new ShareConfig[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        JSONObject config_json = new JSONObject();
        try {
            // putOpt skips nulls, so a null link, code, heading or sites is left out. createFromParcel
            // reads these same keys.
            config_json.putOpt("link", link);
            config_json.putOpt("code", code);
            config_json.putOpt("heading", heading);
            // sites becomes a JSONArray of its elements, which createFromParcel reads back one by
            // one as strings.
            config_json.putOpt("sites", sites != null ? new JSONArray(sites) : null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parcel.writeString(config_json.toString());
    }

    /**
     * Every field starts null, and each setter returns this so calls can chain.
     */
    public static class Builder {

        private String link;
        private String code;
        private String heading;
        private List sites;

        public ShareConfig build() {
            return new ShareConfig(this);
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setHeading(String heading) {
            this.heading = heading;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        public Builder setSites(List sites) {
            this.sites = sites;
            return this;
        }
    }
}
