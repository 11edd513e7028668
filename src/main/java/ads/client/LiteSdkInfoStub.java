/*
 * Service-side base for LiteSdkInfo: subclasses supply the two queries, and v4 turns an incoming
 * call code into one of them and writes the answer into the reply.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Z6;
import com.google.android.gms.internal.ads.a7;

public abstract class LiteSdkInfoStub extends Z6 implements LiteSdkInfo {
    public LiteSdkInfoStub() {
        super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    /**
     * Returns null for a null binder, the local object when it lives in this process and already
     * implements LiteSdkInfo, and otherwise a LiteSdkInfoProxy around the binder.
     */
    public static LiteSdkInfo asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        return queryLocalInterface instanceof LiteSdkInfo ? (LiteSdkInfo) queryLocalInterface : new LiteSdkInfoProxy(iBinder);
    }

    @Override
    protected final boolean v4(int code, Parcel parcel, Parcel reply, int flags) {
        if (code == 1) {
            SdkVersion liteSdkVersion = getLiteSdkVersion();
            reply.writeNoException();
            a7.e(reply, liteSdkVersion);
            return true;
        } else if (code != 2) {
            return false;
        } else {
            Cf adapterCreator = getAdapterCreator();
            reply.writeNoException();
            a7.f(reply, adapterCreator);
            return true;
        }
    }
}
