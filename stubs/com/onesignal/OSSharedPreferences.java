// Stand-in for OneSignal's preferences helper (not served): getPreferencesName() names the SDK's
// preferences file, getString(file, key, default) reads a string from it and saveString(file, key,
// value) writes one.
package com.onesignal;

import android.content.Context;

public class OSSharedPreferences {
    private final Context context;

    public OSSharedPreferences(Context context) {
        this.context = context;
    }

    public String getPreferencesName() {
        return "OneSignal";
    }

    public String getString(String prefsName, String key, String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void saveString(String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
