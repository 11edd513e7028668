// Stands in for the ads SDK's exception reporter (obfuscated name kept): it logs each reported exception
// with its tag and keeps it so a run can print what was reported.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Gh {
    private static Gh instance;
    /** Each report as "tag: exception". */
    public final List<String> reported = new ArrayList<>();

    private Gh() {
    }

    public static synchronized Gh a(Context context) {
        if (instance == null) {
            instance = new Gh();
        }
        return instance;
    }

    public synchronized void c(Throwable throwable, String tag) {
        Log.e("Ads", tag, throwable);
        reported.add(tag + ": " + throwable);
    }
}
