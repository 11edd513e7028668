/*
 * Carries an ad response across processes in the SafeParcel layout. writeToParcel emits fields 1
 * to 8 inside an object header, and AdResponseParcelCreator reads the same ids back into the
 * constructor. The timestamp and the nested ResponseInfoParcel are the only non-final fields.
 */
package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AdResponseParcel extends AbstractSafeParcelable
{
  public static final Parcelable.Creator CREATOR = new AdResponseParcelCreator();
  public final String adUnitId;
  public final String adapterName;
  public final Bundle extras;
  public final String mediationAdapterName;
  public final String requestId;
  public final String additionalData;
  public long timestamp;
  public ResponseInfoParcel responseInfo;

  public AdResponseParcel(String requestId, long timestamp, ResponseInfoParcel responseInfo, Bundle extras, String adUnitId, String adapterName, String mediationAdapterName, String additionalData)
  {
    this.requestId = requestId;
    this.timestamp = timestamp;
    this.responseInfo = responseInfo;
    this.extras = extras;
    this.adUnitId = adUnitId;
    this.adapterName = adapterName;
    this.mediationAdapterName = mediationAdapterName;
    this.additionalData = additionalData;
  }

  public final void writeToParcel(Parcel parcel, int flags)
  {
    // beginObjectHeader reserves the length slot that finishObjectHeader fills in at the end, so
    // every field write must sit between the two calls.
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeString(parcel, 1, this.requestId, false);
    // The long is written by hand. Its header packs the byte size into the high 16 bits and the id
    // into the low 16 bits: 8 × 65536 + 2 = 524290.
    long l = this.timestamp;
    // field 2, 8-byte long
    parcel.writeInt(524290);
    parcel.writeLong(l);
    SafeParcelWriter.writeParcelable(parcel, 3, this.responseInfo, flags, false);
    SafeParcelWriter.writeBundle(parcel, 4, this.extras, false);
    SafeParcelWriter.writeString(parcel, 5, this.adUnitId, false);
    SafeParcelWriter.writeString(parcel, 6, this.adapterName, false);
    SafeParcelWriter.writeString(parcel, 7, this.mediationAdapterName, false);
    SafeParcelWriter.writeString(parcel, 8, this.additionalData, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
