// Stands in for the ads SDK's logger (obfuscated name kept).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zk {
    private zk() {
    }

    public static void b(String message) {
        Log.w("Ads", message);
    }
}
