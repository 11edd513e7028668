// Stands in for the ads SDK's adapter-status parcel (obfuscated name kept): one adapter's class name,
// whether it is ready, its init latency and a description.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class be implements Parcelable {
    public static final Parcelable.Creator<be> CREATOR = new Parcelable.Creator<be>() {
        @Override
        public be createFromParcel(Parcel parcel) {
            return new be(parcel.readString(), parcel.readInt() != 0, parcel.readInt(), parcel.readString());
        }

        @Override
        public be[] newArray(int size) {
            return new be[size];
        }
    };

    public final String a;
    public final boolean b;
    public final int c;
    public final String d;

    public be(String adapterClassName, boolean ready, int latency, String description) {
        this.a = adapterClassName;
        this.b = ready;
        this.c = latency;
        this.d = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(a);
        parcel.writeInt(b ? 1 : 0);
        parcel.writeInt(c);
        parcel.writeString(d);
    }
}
