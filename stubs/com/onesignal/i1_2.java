// Stand-in for OneSignal's preferences helper (not served): f() names the SDK's preferences file,
// e(file, key, default) reads a string from it and h(file, key, value) writes one.
package com.onesignal;

import android.content.Context;

public class i1_2 {
    private final Context context;

    public i1_2(Context context) {
        this.context = context;
    }

    public String f() {
        return "OneSignal";
    }

    public String e(String prefsName, String key, String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void h(String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
