/*
 * Parcelable value holding a boolean flag and an optional IBinder, written in SafeParcel format as
 * fields 1 and 2 and read back by BinderFlagParcelCreator. The creator's loop matches on field id,
 * so field order does not matter and unknown ids are skipped. Both fields are final, so an
 * instance never changes after construction.
 */
package app.ads.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.vc;
import com.google.android.gms.internal.ads.wc;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class BinderFlagParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new BinderFlagParcelCreator();

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        boolean flag = this.flag;
        // field 1 is a boolean: header (4 << 16 | 1) followed by its value
        parcel.writeInt(262145);
        parcel.writeInt(flag ? 1 : 0);
        // With the last argument false, a null binder writes no field 2, and the creator then
        // keeps its null default.
        SafeParcelWriter.writeIBinder(parcel, 2, this.binder, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    private final IBinder binder;
    private final boolean flag;

    BinderFlagParcel(boolean flag, IBinder binder) {
        super();
        this.flag = flag;
        this.binder = binder;
    }

    public boolean getFlag() {
        return this.flag;
    }

    public final wc getBinderInterface() {
        if(this.binder == null) {
            return null;
        }

        return vc.w4(this.binder);
    }
}
