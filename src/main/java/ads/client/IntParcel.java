/*
 * Wraps one int for binder transport as SafeParcel field 2, which IntParcelCreator reads back;
 * field 1 is never written.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntParcel extends AbstractSafeParcelable
{
  public static final Parcelable.Creator CREATOR = new IntParcelCreator();
  public final int value;

  public IntParcel(int value)
  {
    this.value = value;
  }

  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // The header packs byte size 4 above the id: 4 × 65536 + 2 = 262146.
    int i = this.value;
    // field 2, 4-byte int
    parcel.writeInt(262146);
    parcel.writeInt(i);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
