/*
 * Client-side MobileAdsSettings that turns each method into a numbered call on the
 * IMobileAdsSettingManager binder. Setters put their arguments on the parcel from E() and hand it
 * with a code to P1. Getters pass a code to y1, read the answer from the parcel it returns and
 * then recycle that parcel. Every code and argument order here matches the switch in
 * MobileAdsSettingsStub, so changing one side means changing the other.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Y6;
import com.google.android.gms.internal.ads.a7;
import com.google.android.gms.internal.ads.be;
import com.google.android.gms.internal.ads.ie;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class MobileAdsSettingsProxy extends Y6 implements MobileAdsSettings {
    @Override
    public final void setAppMuted(boolean z) {
        Parcel parcel = E();
        // Booleans travel as ints, 1 for true and 0 for false; the stub treats any nonzero value
        // as true.
        parcel.writeInt(z ? 1 : 0);
        P1(4, parcel);
    }

    MobileAdsSettingsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    public final void setPluginId(String str) {
        Parcel parcel = E();
        parcel.writeString(str);
        P1(18, parcel);
    }

    @Override
    public final void setAppVolume(float f) {
        Parcel parcel = E();
        parcel.writeFloat(f);
        P1(2, parcel);
    }

    @Override
    public final void setOnEventListener(ie eventListener) {
        Parcel parcel = E();
        a7.f(parcel, eventListener);
        P1(12, parcel);
    }

    @Override
    public final void setAdapterCreator(Cf cf) {
        Parcel parcel = E();
        a7.f(parcel, cf);
        P1(11, parcel);
    }

    @Override
    public final void setAdInspectorClosedListener(AdInspectorClosedListener adInspectorClosedListener) {
        Parcel parcel = E();
        a7.f(parcel, adInspectorClosedListener);
        P1(16, parcel);
    }

    @Override
    public final void openWithContext(String str, IObjectWrapper wrappedContext) {
        Parcel parcel = E();
        // The string goes before the context here, the reverse of initialize, and the stub reads
        // codes 6 and 5 in these same orders.
        parcel.writeString(str);
        a7.f(parcel, wrappedContext);
        P1(6, parcel);
    }

    @Override
    public final void initialize(IObjectWrapper wrappedContext, String str) {
        Parcel parcel = E();
        a7.f(parcel, wrappedContext);
        parcel.writeString(str);
        P1(5, parcel);
    }

    @Override
    public final void start() {
        // No arguments are needed, so the parcel from E() is sent with code 1 as it is; pause does
        // the same with code 15.
        P1(1, E());
    }

    @Override
    public final void pause() {
        P1(15, E());
    }

    @Override
    public final void setAdSettingsParcel(SettingsParcel settingsParcel) {
        Parcel parcel = E();
        a7.d(parcel, settingsParcel);
        P1(14, parcel);
    }

    @Override
    public final List getAdapterList() {
        Parcel parcel = y1(13, E());
        // The list is built with be.CREATOR, matching the stub, which writes it back with
        // writeTypedList.
        ArrayList adapterList = parcel.createTypedArrayList(be.CREATOR);
        parcel.recycle();
        return adapterList;
    }

    @Override
    public final void setConfigValue(String str) {
        Parcel parcel = E();
        parcel.writeString(str);
        P1(3, parcel);
    }

    @Override
    public final float getAppVolume() {
        Parcel parcel = y1(7, E());
        // The value is read before recycle, since a recycled parcel must not be read again.
        float volume = parcel.readFloat();
        parcel.recycle();
        return volume;
    }

    @Override
    public final boolean isAppMuted() {
        Parcel parcel = y1(8, E());
        // Any nonzero int reads as muted, matching the 1 or 0 the stub writes.
        boolean muted = parcel.readInt() != 0;
        parcel.recycle();
        return muted;
    }

    @Override
    public final String getVersionString() {
        Parcel parcel = y1(9, E());
        String version = parcel.readString();
        parcel.recycle();
        return version;
    }

    @Override
    public final void applyConfigValue(String str) {
        Parcel parcel = E();
        parcel.writeString(str);
        P1(10, parcel);
    }

    @Override
    public final void setFlagEnabled(boolean z) {
        Parcel parcel = E();
        parcel.writeInt(z ? 1 : 0);
        P1(17, parcel);
    }
}
