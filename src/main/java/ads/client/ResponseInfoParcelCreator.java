/*
 * Reads a ResponseInfoParcel from a SafeParcelable object. It loops over field headers up to the
 * object's end, switches on each field id, and builds the parcel from the values it found. Field 4
 * nests a whole parent ResponseInfoParcel, so a chain of responses is read recursively, one nested
 * object per level.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResponseInfoParcelCreator
  implements Parcelable.Creator
{
  /**
   * Inverse of ResponseInfoParcel.writeToParcel with ids 1 to 5; the parent is read with this same
   * creator. Absent fields stay 0 or null, and unknown ids are skipped.
   */
  public final Object createFromParcel(Parcel parcel)
  {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int id = 0;
    String responseId = null;
    String adapterClassName = null;
    ResponseInfoParcel parent = null;
    IBinder responseInfoBinder = null;
    while (parcel.dataPosition() < end)
    {
      int header = parcel.readInt();
      // The char cast keeps the header's low 16 bits, which hold the field id; the upper bits give
      // the size used to read or skip it.
      switch ((char)header)
      {
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case '\001':
        id = SafeParcelReader.readInt(parcel, header);
        break;
      case '\002':
        responseId = SafeParcelReader.createString(parcel, header);
        break;
      case '\003':
        adapterClassName = SafeParcelReader.createString(parcel, header);
        break;
      case '\004':
        parent = (ResponseInfoParcel)SafeParcelReader.createParcelable(parcel, header, ResponseInfoParcel.CREATOR);
        break;
      case '\005':
        responseInfoBinder = SafeParcelReader.readIBinder(parcel, header);
      }
    }
    // Throws if reading did not stop exactly at the object's end, as with a malformed field size.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ResponseInfoParcel(id, responseId, adapterClassName, parent, responseInfoBinder);
  }

  /**
   * Returns a ResponseInfoParcel[] typed as Object[], as the raw Creator interface allows.
   */
  public final Object[] newArray(int size)
  {
    return new ResponseInfoParcel[size];
  }
}
