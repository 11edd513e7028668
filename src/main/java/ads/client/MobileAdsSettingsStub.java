/*
 * Service-side base for MobileAdsSettings: v4 reads the arguments of an incoming call in the order
 * the proxy wrote them, runs the matching abstract method and writes the reply. Calls with no
 * return value fall out of the switch to a shared writeNoException and true. The four getters
 * write their own reply and return early, so no reply gets written twice. Unknown codes return
 * false and leave the reply untouched.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.ads.Bf;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.Z6;
import com.google.android.gms.internal.ads.a7;
import com.google.android.gms.internal.ads.he;
import com.google.android.gms.internal.ads.ie;

import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class MobileAdsSettingsStub extends Z6 implements MobileAdsSettings {
    @Override
    protected final boolean v4(int code, Parcel parcel, Parcel reply, int flags) {
        // Shared by codes 4 and 17; each call runs only one case, so it always starts false and
        // becomes true only for a nonzero int.
        boolean z = false;
        switch (code) {
            case 1:
                start();
                break;
            case 2:
                float volume = parcel.readFloat();
                // a7.c runs on the request parcel after every case that reads arguments and before
                // the method is called.
                a7.c(parcel);
                setAppVolume(volume);
                break;
            case 3:
                String configValue = parcel.readString();
                a7.c(parcel);
                setConfigValue(configValue);
                break;
            case 4:
                if (parcel.readInt() != 0) {
                    z = true;
                }
                a7.c(parcel);
                setAppMuted(z);
                break;
            case 5:
                // Order matters here: the context binder comes first, then the string, which is
                // the reverse of case 6.
                IObjectWrapper initContext = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String initValue = parcel.readString();
                a7.c(parcel);
                initialize(initContext, initValue);
                break;
            case 6:
                String openValue = parcel.readString();
                IObjectWrapper openContext = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                a7.c(parcel);
                openWithContext(openValue, openContext);
                break;
            case 7:
                // Getters reply with writeNoException followed by the value and return at once,
                // skipping the shared reply after the switch.
                float appVolume = getAppVolume();
                reply.writeNoException();
                reply.writeFloat(appVolume);
                return true;
            case 8:
                boolean appMuted = isAppMuted();
                reply.writeNoException();
                reply.writeInt(appMuted ? 1 : 0);
                return true;
            case 9:
                String versionString = getVersionString();
                reply.writeNoException();
                reply.writeString(versionString);
                return true;
            case 10:
                String appliedValue = parcel.readString();
                a7.c(parcel);
                applyConfigValue(appliedValue);
                break;
            case 11:
                Cf adapterCreator = Bf.w4(parcel.readStrongBinder());
                a7.c(parcel);
                setAdapterCreator(adapterCreator);
                break;
            case 12:
                ie eventListener = he.w4(parcel.readStrongBinder());
                a7.c(parcel);
                setOnEventListener(eventListener);
                break;
            case 13:
                // The list is written with writeTypedList, which the proxy reads back with
                // createTypedArrayList.
                List adapterList = getAdapterList();
                reply.writeNoException();
                reply.writeTypedList(adapterList);
                return true;
            case 14:
                // Parsed with SettingsParcel.CREATOR through a7.a, the same way LiteSdkInfoProxy
                // reads SdkVersion.
                SettingsParcel settingsParcel = (SettingsParcel) a7.a(parcel, SettingsParcel.CREATOR);
                a7.c(parcel);
                setAdSettingsParcel(settingsParcel);
                break;
            case 15:
                pause();
                break;
            case 16:
                // A null binder yields a null listener. A listener in this process that already
                // implements AdInspectorClosedListener is used directly; otherwise it is wrapped
                // in AdInspectorClosedListenerProxy.
                IBinder listenerBinder = parcel.readStrongBinder();
                AdInspectorClosedListener closedListener;
                if (listenerBinder == null) {
                    closedListener = null;
                } else {
                    IInterface localInterface = listenerBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    closedListener = localInterface instanceof AdInspectorClosedListener ? (AdInspectorClosedListener) localInterface : new AdInspectorClosedListenerProxy(listenerBinder);
                }
                a7.c(parcel);
                setAdInspectorClosedListener(closedListener);
                break;
            case 17:
                if (parcel.readInt() != 0) {
                    z = true;
                }
                a7.c(parcel);
                setFlagEnabled(z);
                break;
            case 18:
                String pluginId = parcel.readString();
                a7.c(parcel);
                setPluginId(pluginId);
                break;
            default:
                return false;
        }
        // Reached only by the cases that break out of the switch, which are the ones with no
        // return value.
        reply.writeNoException();
        return true;
    }

    public MobileAdsSettingsStub() {
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }
}
