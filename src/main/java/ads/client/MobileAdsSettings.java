/*
 * Binder-facing contract for the process's ads settings manager. It covers start-up, app volume
 * and mute state, configuration values, adapter and event hooks, request settings through
 * SettingsParcel, and the ad inspector listener.
 */
package ads.client;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.ie;

import java.util.List;

/**
 * The mobile-ads settings manager (IMobileAdsSettingManager); MobileAdsSettingsStub lists the call
 * code of each method.
 */
public interface MobileAdsSettings extends IInterface {
    void start();

    void setAppVolume(float volume);

    void setConfigValue(String value);

    void setAppMuted(boolean muted);

    void initialize(IObjectWrapper wrappedContext, String value);

    void openWithContext(String value, IObjectWrapper wrappedContext);

    float getAppVolume();

    boolean isAppMuted();

    String getVersionString();

    void applyConfigValue(String value);

    void setAdapterCreator(Cf adapterCreator);

    void setOnEventListener(ie eventListener);

    /**
     * Raw List: this interface does not state the element type.
     */
    List getAdapterList();

    void setAdSettingsParcel(SettingsParcel settingsParcel);

    void pause();

    /**
     * The listener is itself a binder interface, so the manager can call it back across processes.
     */
    void setAdInspectorClosedListener(AdInspectorClosedListener listener);

    void setFlagEnabled(boolean enabled);

    void setPluginId(String pluginId);
}
