/*
 * Reads a VersionParcel by scanning headers up to the object's declared end, keeping field 2 as
 * the value and skipping other ids by size. Without field 2 the value stays 0, and ensureAtEnd
 * throws when reading does not stop exactly at the end.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class VersionParcelCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int value = 0;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // the low 16 bits of a field header hold the field id
      switch ((char)header)
      {
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case '\002':
        value = SafeParcelReader.readInt(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new VersionParcel(value);
  }

  public final Object[] newArray(int size)
  {
    return new VersionParcel[size];
  }
}
