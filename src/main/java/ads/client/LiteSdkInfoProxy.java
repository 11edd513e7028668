/*
 * Client-side LiteSdkInfo that forwards each query over the binder given at construction, using
 * the ILiteSdkInfo descriptor that LiteSdkInfoStub also uses.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Bf;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Y6;
import com.google.android.gms.internal.ads.a7;

public final class LiteSdkInfoProxy extends Y6 implements LiteSdkInfo {
    LiteSdkInfoProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    @Override
    public final Cf getAdapterCreator() {
        // Code 2 matches the adapter-creator branch in LiteSdkInfoStub, and the reply parcel is
        // recycled only after the binder has been read from it.
        Parcel parcel = y1(2, E());
        Cf adapterCreator = Bf.w4(parcel.readStrongBinder());
        parcel.recycle();
        return adapterCreator;
    }

    @Override
    public final SdkVersion getLiteSdkVersion() {
        Parcel parcel = y1(1, E());
        SdkVersion sdkVersion = (SdkVersion) a7.a(parcel, SdkVersion.CREATOR);
        parcel.recycle();
        return sdkVersion;
    }
}
