/*
 * Binder proxy for IResponseInfo: each getter sends its call code from IResponseInfo and reads one
 * string from the reply.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Y6;

public final class ResponseInfoProxy extends Y6 implements IResponseInfo
{
  ResponseInfoProxy(IBinder binder)
  {
    super(binder, "com.google.android.gms.ads.internal.client.IResponseInfo");
  }

  public final String getResponseId()
  {
    return readString(1);
  }

  public final String getMediationAdapterClassName()
  {
    return readString(2);
  }

  private String readString(int code)
  {
    Parcel reply = y1(code, E());
    String value = reply.readString();
    // Recycled only after the string is read; the reply must not be used afterwards.
    reply.recycle();
    return value;
  }
}
