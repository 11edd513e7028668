/*
 * An ad stream request that can be passed through a Parcel. It is built either from a video id and
 * content source id, or from an asset key, each with a stream type and API key. Ad tag parameters
 * are set separately. writeToParcel writes everything as one JSON string, and CREATOR reads that
 * string back through StreamRequestParser.
 */
package videoads;

import app.serialization.StreamRequestParser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdRequest implements Parcelable {

  private String videoId;
  private String cmsId;
  private String assetKey;
  private String apiKey;
  private StreamType streamType;
  private Map adTagParameters;

  public static final Creator CREATOR = new Creator() {
    @Override
    public final VideoAdRequest createFromParcel(Parcel parcel) {
      StreamRequestParser parser = new StreamRequestParser();
      String json = parcel.readString();
      // Fallback with all fields null, returned when the stored JSON cannot be parsed; the
      // JSONException is only printed.
      VideoAdRequest request = new VideoAdRequest((String) null, (StreamType) null, (String) null);

      try {
        request = parser.parse(new JSONObject(json));
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return request;
    }

    @Override
    public final VideoAdRequest[] newArray(int i) {
      return new VideoAdRequest[i];
    }
  };

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    JSONObject object = new JSONObject();

    try {
      // putOpt skips null values, so fields left unset by the chosen constructor are left out of
      // the JSON.
      object.putOpt("videoId", getVideoId());
      object.putOpt("cmsId", getCmsId());
      object.putOpt("assetKey", getAssetKey());
      object.putOpt("apiKey", getApiKey());
      object.putOpt("streamType", getStreamType());
      // Parameters are copied key by key into a nested object; a non-String key throws
      // ClassCastException, which the catch below does not handle.
      if (getAdTagParameters() != null) {
        JSONObject parameters = new JSONObject();
        Set keys = getAdTagParameters().keySet();
        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {
          String key = (String) iterator.next();
          parameters.put(key, getAdTagParameters().get(key));
        }

        object.put("adTagParameters", parameters);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Exactly one string is written, matching the single readString in createFromParcel.
    parcel.writeString(object.toString());
  }

  /**
   * Leaves assetKey null; adTagParameters stays null until setAdTagParameters is called.
   */
  public VideoAdRequest(String videoId, String cmsId, StreamType streamType, String apiKey) {
    this.videoId = videoId;
    this.cmsId = cmsId;
    this.streamType = streamType;
    this.apiKey = apiKey;
  }

  /**
   * Leaves videoId and cmsId null.
   */
  public VideoAdRequest(String assetKey, StreamType streamType, String apiKey) {
    this.assetKey = assetKey;
    this.streamType = streamType;
    this.apiKey = apiKey;
  }

  public Map getAdTagParameters() {
    return this.adTagParameters;
  }

  public String getApiKey() {
    return this.apiKey;
  }

  public String getAssetKey() {
    return this.assetKey;
  }

  public String getCmsId() {
    return this.cmsId;
  }

  public StreamType getStreamType() {
    return this.streamType;
  }

  public String getVideoId() {
    return this.videoId;
  }

  public void setAdTagParameters(Map adTagParameters) {
    this.adTagParameters = adTagParameters;
  }

  public enum StreamType {
    HLS,
    DASH
  }
}
