/*
 * Parcelable carrying a boolean flag, a session interface and a second raw IBinder as SafeParcel
 * fields 1, 2 and 3, read back by BinderPairParcelCreator. The constructor converts the incoming
 * session binder into a SessionInterface, and writeToParcel converts it back through asBinder, so
 * a parcel round trip carries the binder rather than the wrapper object.
 */
package app.ads.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.vc;
import com.google.android.gms.internal.ads.wc;

import ads.client.SessionStub;
import ads.client.SessionInterface;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@Deprecated
public final class BinderPairParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new BinderPairParcelCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        boolean flag = this.flag;
        // field 1 is a boolean: header (4 << 16 | 1) followed by its value
        parcel.writeInt(262145);
        parcel.writeInt(flag ? 1 : 0);
        IInterface sessionInterface = this.sessionInterface;
        // A null interface becomes a null binder. Because writeNull is false, field 2 is then left
        // out and the reader keeps its null default.
        IBinder sessionBinder = sessionInterface == null ? null : sessionInterface.asBinder();
        SafeParcelWriter.writeIBinder(parcel, 2, sessionBinder, false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    private final IBinder binder;
    private final boolean flag;
    private final SessionInterface sessionInterface;

    BinderPairParcel(boolean flag, IBinder sessionBinder, IBinder binder) {
        super();
        this.flag = flag;
        // asInterface is skipped for a null binder, so getSessionInterface returns null when no
        // session binder was parcelled.
        this.sessionInterface = sessionBinder != null ? SessionStub.asInterface(sessionBinder) : null;
        this.binder = binder;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public final SessionInterface getSessionInterface() {
        return this.sessionInterface;
    }

    public final wc getBinderInterface() {
        if(this.binder == null) {
            return null;
        }

        return vc.w4(this.binder);
    }
}
