// Stands in for the ads SDK's overlay launch parcel (obfuscated field names kept, only those the callers
// read): the overlay type (l), the ad's web view (e) and its opener (d), the click listeners (c, z, j), the
// launch info (b) and the SDK version info (n). It crosses to the ad activity with type and client-jar flag.
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import ads.client.AdEventListener;

import com.google.android.gms.internal.ads.Hu;

import overlay.AdLaunchInfo;

public final class AdOverlayInfoParcel implements Parcelable {
    public static final Parcelable.Creator<AdOverlayInfoParcel> CREATOR = new Parcelable.Creator<AdOverlayInfoParcel>() {
        @Override
        public AdOverlayInfoParcel createFromParcel(Parcel parcel) {
            int type = parcel.readInt();
            // Only the type and the client-jar flag come back from a parcel, and the opener, web
            // view, listeners and launch info are null, unlike the ads SDK, whose parcel carries
            // them too.
            return new AdOverlayInfoParcel(type, null, null, null, null, null, null, new VersionInfo(parcel.readInt() != 0));
        }

        @Override
        public AdOverlayInfoParcel[] newArray(int size) {
            return new AdOverlayInfoParcel[size];
        }
    };

    /** The web view the ad runs in; q() is the activity it is shown in, if any. */
    public interface AdWebView {
        Activity q();
    }

    public static final class VersionInfo {
        /** Whether the ad activity should use the client jar. */
        public final boolean e;

        public VersionInfo(boolean useClientJar) {
            this.e = useClientJar;
        }
    }

    public final int l;
    public final Object d;
    public final AdWebView e;
    public final AdEventListener c;
    public final Hu z;
    public final AdLaunchInfo b;
    public final AdEventListener j;
    public final VersionInfo n;

    public AdOverlayInfoParcel(int type, Object opener, AdWebView webView, AdEventListener clickListener, Hu clickReporter,
            AdLaunchInfo launchInfo, AdEventListener leaveListener, VersionInfo versionInfo) {
        this.l = type;
        this.d = opener;
        this.e = webView;
        this.c = clickListener;
        this.z = clickReporter;
        this.b = launchInfo;
        this.j = leaveListener;
        this.n = versionInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(l);
        parcel.writeInt(n.e ? 1 : 0);
    }
}
