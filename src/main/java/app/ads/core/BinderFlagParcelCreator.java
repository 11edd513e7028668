package app.ads.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BinderFlagParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new BinderFlagParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flag = false;
        IBinder binder = null;
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is the low 16 bits of the header
            char fieldId = (char)header;
            if(fieldId != '\u0001') {
                if(fieldId == '\u0002') {
                    binder = SafeParcelReader.readIBinder(parcel, header);
                    continue;
                }

                SafeParcelReader.skipUnknownField(parcel, header);
            }
            else {
                flag = SafeParcelReader.readBoolean(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BinderFlagParcel(flag, binder);
    }
}
