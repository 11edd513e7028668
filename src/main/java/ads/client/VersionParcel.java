/*
 * Uses the same layout as IntParcel: one int sent as SafeParcel field 2 under the header 4 × 65536
 * + 2 = 262146, which VersionParcelCreator reads back. No other field is written.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class VersionParcel extends AbstractSafeParcelable
{
  public static final Parcelable.Creator CREATOR = new VersionParcelCreator();
  public final int value;

  public VersionParcel(int value)
  {
    this.value = value;
  }

  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    int i = this.value;
    // field 2, 4-byte int
    parcel.writeInt(262146);
    parcel.writeInt(i);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
