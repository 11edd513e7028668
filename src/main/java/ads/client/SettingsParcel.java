/*
 * SafeParcelable carrier for two int tags: writeToParcel always writes both under ids 1 and 2
 * inside an object header, and CREATOR reads field headers until the object's end. Because ints
 * have no null, both fields are always on the wire when this class writes.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Request settings sent to the settings manager: child-directed treatment (id 1) and under-age
 * consent (id 2), each -1 when unspecified.
 */
public final class SettingsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SettingsParcel> CREATOR = new Parcelable.Creator<SettingsParcel>() {
        @Override
        public SettingsParcel createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Both start at -1, so a parcel missing either field reads back as unspecified rather
            // than 0.
            int childDirected = -1;
            int underAge = -1;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                // The low 16 bits of the header hold the field id; the upper bits give the field's
                // size, which readInt and skipUnknownField rely on.
                char id = (char) header;
                if (id == 1) {
                    childDirected = SafeParcelReader.readInt(parcel, header);
                } else if (id == 2) {
                    underAge = SafeParcelReader.readInt(parcel, header);
                } else {
                    // Unknown ids are skipped by their size, so extra fields are ignored.
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws if the position does not end exactly at the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new SettingsParcel(childDirected, underAge);
        }

        @Override
        public SettingsParcel[] newArray(int size) {
            return new SettingsParcel[size];
        }
    };

    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;

    public SettingsParcel(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Example: new SettingsParcel(1, -1) writes 1 under id 1 and -1 under id 2, and reading it
        // back gives the same pair.
        SafeParcelWriter.writeInt(parcel, 1, this.tagForChildDirectedTreatment);
        SafeParcelWriter.writeInt(parcel, 2, this.tagForUnderAgeOfConsent);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
