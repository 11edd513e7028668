/*
 * Sends the two request fields as a SafeParcelable object: writeToParcel wraps field 1 (string)
 * and field 2 (int) in an object header, and CREATOR reads field headers in a loop until the
 * object's end, choosing each field by the id in the header.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An ad request as it crosses the binder to IAdManager.loadAd: its content URL (id 1) and request
 * agent (id 2), taken from the request's AdRequestConfig.
 */
public final class AdRequestParcel extends AbstractSafeParcelable
{
  public static final Parcelable.Creator<AdRequestParcel> CREATOR = new Parcelable.Creator<AdRequestParcel>()
  {
    public AdRequestParcel createFromParcel(Parcel parcel)
    {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String contentUrl = null;
      // Absent fields stay null and 0, so a parcel without id 2 reads back with requestAgent 0.
      int requestAgent = 0;
      while (parcel.dataPosition() < end)
      {
        int header = parcel.readInt();
        // The char cast keeps the header's low 16 bits, which hold the field id; the upper bits
        // give the field size that SafeParcelReader uses.
        if ((char)header == 1)
          contentUrl = SafeParcelReader.createString(parcel, header);
        else if ((char)header == 2)
          requestAgent = SafeParcelReader.readInt(parcel, header);
        else
          SafeParcelReader.skipUnknownField(parcel, header);
      }
      // Throws if reading did not stop exactly at the object's end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new AdRequestParcel(contentUrl, requestAgent);
    }

    public AdRequestParcel[] newArray(int size)
    {
      return new AdRequestParcel[size];
    }
  };

  public final String contentUrl;
  public final int requestAgent;

  public AdRequestParcel(AdRequestConfig config)
  {
    this(config.getContentUrl(), config.getRequestAgent());
  }

  AdRequestParcel(String contentUrl, int requestAgent)
  {
    this.contentUrl = contentUrl;
    this.requestAgent = requestAgent;
  }

  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // false means a null contentUrl writes no field at all, so it reads back as null.
    SafeParcelWriter.writeString(parcel, 1, this.contentUrl, false);
    SafeParcelWriter.writeInt(parcel, 2, this.requestAgent);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
