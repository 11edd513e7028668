/*
 * Carries two ints and a name across binder calls as a safe parcel: writeToParcel writes fields 1,
 * 2 and 3, and SdkVersionCreator reads them back by id.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SdkVersion extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new SdkVersionCreator();
    private final int major;
    private final int minor;
    private final String name;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        int majorValue = this.major;
        // Each int field is written as a header int followed by its value. The reader takes a
        // field's id from the low 16 bits of the header, so these two headers must stay paired
        // with major and minor respectively.
        parcel.writeInt(262145);
        parcel.writeInt(majorValue);
        int minorValue = this.minor;
        parcel.writeInt(262146);
        parcel.writeInt(minorValue);
        SafeParcelWriter.writeString(parcel, 3, this.name, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public SdkVersion() {
        this(230500000, 230500000, "22.0.0");
    }

    public SdkVersion(int major, int minor, String name) {
        this.major = major;
        this.minor = minor;
        this.name = name;
    }

    public final int getMinor() {
        return this.minor;
    }
}
