/*
 * Represents a numbered time span with start and end times, parcelled as a JSON string holding id,
 * startTime and endTime.
 */
package app.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Segment implements Parcelable {
    private int id;
    private double startTime;
    private double endTime;

    public static final Creator CREATOR = new Creator() {
        @Override
        public Segment createFromParcel(Parcel parcel) {
            String segmentString = parcel.readString();
            // This fallback is returned when the JSON cannot be parsed, so a malformed string
            // yields a zero segment while a null string yields null.
            Segment segment = new Segment(0, 0, 0);
            if (segmentString == null) {
                return null;
            } else {
                try {
                    JSONObject segmentJson = new JSONObject(segmentString);
                    int id = segmentJson.getInt("id");
                    double startTime = segmentJson.getDouble("startTime");
                    // Only endTime is optional: optDouble gives NaN when it is absent, whereas a
                    // missing id or startTime throws and leaves the zero fallback in place.
                    double endTime = segmentJson.optDouble("endTime");
                    segment = new Segment(id, startTime, endTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return segment;
        }

        @Override
        public Segment[] newArray(int i) {
            return new Segment[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Segment(int id, double startTime, double endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return this.id;
    }

    public double getEndTime() {
        return this.endTime;
    }

    public double getStartTime() {
        return this.startTime;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        JSONObject segmentJson = new JSONObject();
        try {
            // org.json rejects NaN and infinite numbers with a JSONException. Keys put before the
            // failure stay, so a NaN endTime is simply omitted and reads back as NaN.
            segmentJson.putOpt("startTime", getStartTime());
            segmentJson.putOpt("id", getId());
            segmentJson.putOpt("endTime", getEndTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parcel.writeString(segmentJson.toString());
    }
}
