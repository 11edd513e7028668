/*
 * Rebuilds a MixedParcel by reading headers up to the declared end and matching their low 16 bits
 * against ids 1 to 4; unknown ids are skipped. Missing fields stay 0, 0, null and 0L, and the
 * values go to the constructor as code, version, name and timestamp.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MixedParcelCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int code = 0;
    int version = 0;
    long timestamp = 0L;
    String name = null;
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
        code = SafeParcelReader.readInt(parcel, header);
        break;
      case '\002':
        version = SafeParcelReader.readInt(parcel, header);
        break;
      case '\003':
        name = SafeParcelReader.createString(parcel, header);
        break;
      case '\004':
        timestamp = SafeParcelReader.readLong(parcel, header);
      }
    }
    // Throws if the loop ended anywhere other than exactly at the declared end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new MixedParcel(code, version, name, timestamp);
  }

  public final Object[] newArray(int size)
  {
    return new MixedParcel[size];
  }
}
