/*
 * Immutable caption-track value holding an id, kind, label and default flag, built through the
 * nested Builder and sent across Android parcels as a single JSON string. writeToParcel encodes
 * the track with JsonEncoder. CREATOR parses that string back, reading the keys id (falling back
 * to file), kind, label and default. A kind of 0 means unset and getKind reports it as 1; a null
 * default flag means unset and isDefault reports false. equals and hashCode use the stored fields,
 * so an unset value does not equal its reported default.
 */
package app.captions;

import app.serialization.JsonEncoder;
import app.tracks.TrackKind;
import solver.IntUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents parcelable caption track data.
 *
 * A CaptionTrack is immutable. To create or modify an existing CaptionTrack, use the
 * {@link Builder}.
 */
public class CaptionTrack implements Parcelable {

  /** Parcelable Creator boilerplate. */
  public static final Creator CREATOR = new Creator() {
    public CaptionTrack[] newArray(int length) {
      return new CaptionTrack[length];
    }

    public CaptionTrack createFromParcel(Parcel parcel) {
      String sourceString = parcel.readString();
      CaptionTrack.Builder builder = new CaptionTrack.Builder();
      try {
        JSONObject source = new JSONObject(sourceString);
        // A missing id falls back to the file value, and when both are absent the id stays null.
        String id = source.optString("id", null);
        id = (id == null) ? source.optString("file", null) : id;
        int kindInt = 0;
        if (source.has("kind")) {
          // The kind string is upper-cased with Locale.US and compared against every TrackKind
          // name. With no match, kindInt stays 0, which getKind reports as 1.
          String kindString = source.getString("kind").toUpperCase(Locale.US);
          for (int kind : TrackKind.values()) {
            if (TrackKind.name(kind).equals(kindString)) {
              kindInt = TrackKind.valueOf(kindString);
              break;
            }
          }
        }
        String label = source.optString("label", null);
        boolean isDefault = source.optBoolean("default", false);
        // Builder fields are set only here, after all parsing is done, so a JSONException yields a
        // track with every field unset rather than a partly filled one.
        builder.setId(id).setKind(kindInt).setLabel(label).setDefault(isDefault);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return builder.build();
    }
  };
  private final String id;
  private final int kind;
  private final String label;
  private final Boolean isDefault;

  /** Private constructor. Use {@link Builder} to instantiate. */
  private CaptionTrack(Builder builder) {
    this.id = builder.id;
    this.kind = builder.kind;
    this.label = builder.label;
    this.isDefault = builder.isDefault;
  }

  /** Equals. */
  public boolean equals(Object o) {
    if (o instanceof CaptionTrack) {
      CaptionTrack ct = (CaptionTrack) o;
      // Compare fields
      boolean isDefault = this.isDefault == null ?
          ct.isDefault == null : this.isDefault.equals(ct.isDefault);
      boolean label = this.label == null ? ct.label == null : this.label.equals(ct.label);
      boolean id = this.id == null ? ct.id == null : this.id.equals(ct.id);
      // Kind is compared in its raw form, so 0 (unset) differs from 1 even though getKind returns
      // 1 for both.
      boolean kind = this.kind == 0 ? ct.kind == 0 : IntUtils.equal(this.kind, ct.kind);
      return isDefault && label && id && kind;
    }
    return false;
  }

  /** Hashcode. */
  public int hashCode() {
    int PRIME = 11;
    int result = 77;
    // Worked value: with every field null or 0, the result goes 77, 847, 9317, 102487 across the
    // three multiplications by 11. The null checks match those in equals, so equal tracks hash
    // alike.
    result = result + ((this.id == null) ? 0 : this.id.hashCode());
    result = result * PRIME + ((this.label == null) ? 0 : this.label.hashCode());
    result = result * PRIME + ((this.isDefault == null) ? 0 : this.isDefault.hashCode());
    result = result * PRIME + ((this.kind == 0) ? 0 : IntUtils.hash(this.kind));
    return result;
  }

  /** Returns the track id. */
  public String getId() {
    return id;
  }

  /** Returns the track kind, or 1 when none is set. */
  public int getKind() {
    return (kind != 0) ? kind : 1;
  }

  /** Returns the descriptive track label. */
  public String getLabel() {
    return label;
  }

  /** Returns whether this track is configured by default. */
  public boolean isDefault() {
    // Unboxes only when the flag is set; null, meaning it was never set through the Builder, reads
    // as false.
    return isDefault != null ? isDefault : false;
  }

  // Parcelable interfaces
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    // Produces the single string that createFromParcel reads, so the keys the encoder writes must
    // match the keys parsed there.
    dest.writeString(new JsonEncoder().toJson(this).toString());
  }

  /**
   * Builder for the {@code CaptionTrack} class.
   *
   * Use this to either modify an existing {@code CaptionTrack}
   * or create your own.
   */
  public static class Builder {

    private String id;
    private int kind;
    private String label;
    private Boolean isDefault;

    public Builder() {
    }

    /**
     * Copies the raw fields, so an unset kind and default stay unset in the copy instead of
     * becoming 1 and false.
     */
    public Builder(CaptionTrack copy) {
      this.id = copy.id;
      this.kind = copy.kind;
      this.label = copy.label;
      this.isDefault = copy.isDefault;
    }

    public CaptionTrack build() {
      return new CaptionTrack(this);
    }

    public Builder setId(String id) {
      this.id = id;
      return this;
    }

    public Builder setDefault(boolean isDefault) {
      this.isDefault = isDefault;
      return this;
    }

    public Builder setKind(int kind) {
      this.kind = kind;
      return this;
    }

    public Builder setLabel(String label) {
      this.label = label;
      return this;
    }
  }
}
