/*
 * Packs two ints, a String and a long for binder transport as SafeParcel fields 1 to 4, in the
 * constructor's order of code, version, name and timestamp. MixedParcelCreator reads the same ids.
 * The numeric headers are packed by hand, with the byte size in the high 16 bits and the id in the
 * low 16 bits.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MixedParcel extends AbstractSafeParcelable
{
  public static final Parcelable.Creator CREATOR = new MixedParcelCreator();
  public final int code;
  public final String name;
  public final long timestamp;
  public final int version;

  public MixedParcel(int code, int version, String name, long timestamp)
  {
    this.code = code;
    this.version = version;
    this.name = name;
    this.timestamp = timestamp;
  }

  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // code gets 4 × 65536 + 1 = 262145, and version gets 262146.
    int i = this.code;
    // field 1, 4-byte int
    parcel.writeInt(262145);
    parcel.writeInt(i);
    i = this.version;
    // field 2, 4-byte int
    parcel.writeInt(262146);
    parcel.writeInt(i);
    SafeParcelWriter.writeString(parcel, 3, this.name, false);
    // The long's header is 8 × 65536 + 4 = 524292.
    long l = this.timestamp;
    // field 4, 8-byte long
    parcel.writeInt(524292);
    parcel.writeLong(l);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
