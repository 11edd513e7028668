/*
 * Describes an ad error or response for binder transport: an int id, a response id, an adapter
 * class name, an optional parent of the same type and an optional response-info binder. toAdError
 * and toLoadAdError build the public types with the parent as the cause. writeToParcel sends
 * fields 1 to 5.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import ads.AdError;
import ads.LoadAdError;
import ads.ResponseInfo;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResponseInfoParcel extends AbstractSafeParcelable
{
  public static final Parcelable.Creator CREATOR = new ResponseInfoParcelCreator();
  public final int id;
  public final String responseId;
  public final String adapterClassName;
  public ResponseInfoParcel parent;
  public IBinder responseInfoBinder;

  public ResponseInfoParcel(int id, String responseId, String adapterClassName, ResponseInfoParcel parent, IBinder responseInfoBinder)
  {
    this.id = id;
    this.responseId = responseId;
    this.adapterClassName = adapterClassName;
    this.parent = parent;
    this.responseInfoBinder = responseInfoBinder;
  }

  /**
   * Only one level of the chain is used: the parent becomes a cause without its own parent, so a
   * grandparent is dropped.
   */
  public final AdError toAdError()
  {
    ResponseInfoParcel parent = this.parent;
    AdError cause = parent == null ? null : new AdError(parent.id, parent.responseId, parent.adapterClassName);
    return new AdError(this.id, this.responseId, this.adapterClassName, cause);
  }

  /**
   * Builds the same one-level cause as toAdError, then resolves the binder. A null binder leaves
   * responseInfo null. A binder whose local interface is an IResponseInfo is used directly, and
   * any other binder is wrapped in a ResponseInfoProxy before ResponseInfo.from converts it.
   */
  public final LoadAdError toLoadAdError()
  {
    ResponseInfoParcel parent = this.parent;
    IResponseInfo responseInfo = null;
    AdError cause;
    if (parent == null)
    {
      cause = null;
    }
    else
    {
      int parentId = parent.id;
      String parentResponseId = parent.responseId;
      String parentAdapterClassName = parent.adapterClassName;
      cause = new AdError(parentId, parentResponseId, parentAdapterClassName);
    }
    int id = this.id;
    String responseId = this.responseId;
    String adapterClassName = this.adapterClassName;
    IBinder binder = this.responseInfoBinder;
    if (binder != null)
    {
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IResponseInfo");
      responseInfo = localInterface instanceof IResponseInfo ? (IResponseInfo)localInterface : new ResponseInfoProxy(binder);
    }
    ResponseInfo info = ResponseInfo.from(responseInfo);
    return new LoadAdError(id, responseId, adapterClassName, cause, info);
  }

  public final void writeToParcel(Parcel parcel, int flags)
  {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    // 4 × 65536 + 1 = 262145 packs the int's byte size and id 1.
    int i = this.id;
    // field 1, 4-byte int
    parcel.writeInt(262145);
    parcel.writeInt(i);
    SafeParcelWriter.writeString(parcel, 2, this.responseId, false);
    SafeParcelWriter.writeString(parcel, 3, this.adapterClassName, false);
    // The parent is written as a nested object through its own writeToParcel, so the whole chain
    // is serialized even though the conversions read only one level.
    SafeParcelWriter.writeParcelable(parcel, 4, this.parent, flags, false);
    SafeParcelWriter.writeIBinder(parcel, 5, this.responseInfoBinder, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}
