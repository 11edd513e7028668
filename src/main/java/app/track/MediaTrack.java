/*
 * Holds a media track's name, language, group id and default and auto-select flags, and moves it
 * through a Parcel as one JSON string. writeToParcel and createFromParcel must use the same
 * lowercase keys.
 */
package app.track;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaTrack implements Parcelable {
   private final String name;
   private final String language;
   private final String groupId;
   private final boolean defaultTrack;
   private final boolean autoSelect;
   public static final Creator CREATOR = new Creator() {
      @Override
      public MediaTrack createFromParcel(Parcel in) {
         String json = in.readString();
         // Placeholder with null text fields and false flags, returned when the JSON string does
         // not parse.
         MediaTrack track = new MediaTrack(null, null, null, false, false);
         // A null string yields a null track rather than an empty one.
         if (json == null) {
            track = null;
         } else {
            try {
               JSONObject object = new JSONObject(json);
               // optString gives an empty string for a missing key, so a track written with a null
               // name reads back with name "" and not null.
               track = new MediaTrack(object.optString("name"), object.optString("language"), object.optString("groupid"), object.optBoolean("defaulttrack", false), object.optBoolean("autoselect", false));
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         return track;
      }

      @Override
      public MediaTrack[] newArray(int size) {
         return new MediaTrack[size];
      }
   };

   public MediaTrack(String name, String language, String groupId, boolean defaultTrack, boolean autoSelect) {
      this.name = name;
      this.language = language;
      this.groupId = groupId;
      this.defaultTrack = defaultTrack;
      this.autoSelect = autoSelect;
   }

   public String getName() {
      return this.name;
   }

   public String getLanguage() {
      return this.language;
   }

   public String getGroupId() {
      return this.groupId;
   }

   public boolean isDefaultTrack() {
      return this.defaultTrack;
   }

   public boolean isAutoSelect() {
      return this.autoSelect;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // putOpt leaves out null values, so null text fields are omitted and read back as empty
      // strings.
      JSONObject jsonObject = new JSONObject();

      try {
         jsonObject.putOpt("name", this.getName());
         jsonObject.putOpt("language", this.getLanguage());
         jsonObject.putOpt("groupid", this.getGroupId());
         jsonObject.putOpt("defaulttrack", this.isDefaultTrack());
         jsonObject.putOpt("autoselect", this.isAutoSelect());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      dest.writeString(jsonObject.toString());
   }
}
