/*
 * Carries an AdSize across a binder as a SafeParcelable: the constructor from AdSize derives all
 * three fields, and CREATOR rebuilds the parcel by reading field headers until the object's end.
 * Field ids start at 2; id 1 is never written here, so a reader meets it only as an unknown field
 * and skips it.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An ad size as it crosses the binder: its "WxH" format (id 2), height (id 3) and width (id 4).
 */
public final class AdSizeParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdSizeParcel> CREATOR = new Parcelable.Creator<AdSizeParcel>() {
        @Override
        public AdSizeParcel createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Absent fields stay null or 0.
            String format = null;
            int height = 0;
            int width = 0;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The header's low 16 bits are the field id; the upper bits give the field's size.
                switch ((char) header) {
                    case 2:
                        format = SafeParcelReader.createString(parcel, header);
                        break;
                    case 3:
                        height = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 4:
                        width = SafeParcelReader.readInt(parcel, header);
                        break;
                    default:
                        // Unknown ids are skipped by their encoded size, so extra fields from the
                        // other side do not break parsing.
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws if the position does not land exactly on the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new AdSizeParcel(format, height, width);
        }

        @Override
        public AdSizeParcel[] newArray(int size) {
            return new AdSizeParcel[size];
        }
    };

    public final String format;
    public final int height;
    public final int width;

    public AdSizeParcel(AdSize adSize) {
        // Example: a 320 by 50 AdSize gives format "320x50", height 50 and width 320, so the
        // format always agrees with the two numbers.
        this(adSize.toString(), adSize.getHeight(), adSize.getWidth());
    }

    AdSizeParcel(String format, int height, int width) {
        this.format = format;
        this.height = height;
        this.width = width;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // false means a null format writes no field; from an AdSize the format is never null,
        // because toString always builds a string.
        SafeParcelWriter.writeString(parcel, 2, this.format, false);
        SafeParcelWriter.writeInt(parcel, 3, this.height);
        SafeParcelWriter.writeInt(parcel, 4, this.width);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
