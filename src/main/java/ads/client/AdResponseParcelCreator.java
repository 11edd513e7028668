/*
 * Rebuilds an AdResponseParcel from a SafeParcel stream by reading field headers up to the
 * object's end position and assigning each known id to its matching local. Fields never seen keep
 * null or 0L. Unknown ids are skipped by their encoded size, so a stream with extra fields still
 * reads.
 */
package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdResponseParcelCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String requestId = null;
    ResponseInfoParcel responseInfo = null;
    Bundle extras = null;
    String adUnitId = null;
    String adapterName = null;
    String mediationAdapterName = null;
    String additionalData = null;
    long timestamp = 0L;
    // For example, the timestamp header 524290 casts to char 2 and reaches the long case, and id 8
    // arrives as '\b'.
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // the low 16 bits of a field header hold the field id
      switch ((char)header)
      {
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case '\001':
        requestId = SafeParcelReader.createString(parcel, header);
        break;
      case '\002':
        timestamp = SafeParcelReader.readLong(parcel, header);
        break;
      case '\003':
        responseInfo = (ResponseInfoParcel)SafeParcelReader.createParcelable(parcel, header, ResponseInfoParcel.CREATOR);
        break;
      case '\004':
        extras = SafeParcelReader.createBundle(parcel, header);
        break;
      case '\005':
        adUnitId = SafeParcelReader.createString(parcel, header);
        break;
      case '\006':
        adapterName = SafeParcelReader.createString(parcel, header);
        break;
      case '\007':
        mediationAdapterName = SafeParcelReader.createString(parcel, header);
        break;
      case '\b':
        additionalData = SafeParcelReader.createString(parcel, header);
      }
    }
    // Throws if reading stopped anywhere other than exactly at the end the object header
    // announced.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new AdResponseParcel(requestId, timestamp, responseInfo, extras, adUnitId, adapterName, mediationAdapterName, additionalData);
  }

  /**
   * Allocates a typed array of the requested size for Parcelable array reads; its entries start as
   * null.
   */
  public final Object[] newArray(int size)
  {
    return new AdResponseParcel[size];
  }
}
