/*
 * Reads an IntParcel by scanning field headers up to the object's declared end. It takes field 2
 * as the value and skips every other id by its encoded size. A stream without field 2 yields a
 * value of 0, and ensureAtEnd rejects a read that overruns or stops short of the end.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntParcelCreator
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
    return new IntParcel(value);
  }

  public final Object[] newArray(int size)
  {
    return new IntParcel[size];
  }
}
