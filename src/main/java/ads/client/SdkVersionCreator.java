/*
 * Rebuilds an SdkVersion from a safe parcel by reading field headers until the object's end, so
 * fields may arrive in any order.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SdkVersionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int minor = 0;
        int major = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits as the field id: 1 is major, 2 is minor, 3 is
            // name, and any other id is skipped. For example, a parcel holding only field 2 with
            // the value 5 yields SdkVersion(0, 5, null).
            char c = (char) readInt;
            if (c == 1) {
                major = SafeParcelReader.readInt(parcel, readInt);
            } else if (c != 2) {
                if (c != 3) {
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                } else {
                    name = SafeParcelReader.createString(parcel, readInt);
                }
            } else {
                minor = SafeParcelReader.readInt(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SdkVersion(major, minor, name);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SdkVersion[i];
    }
}
