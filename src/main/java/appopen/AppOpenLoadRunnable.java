/*
 * Stores the arguments of an app open ad load so the load can be posted and run later, taking an
 * AdManagerAdRequest as its request. run builds that request only when it executes, then passes it
 * with the context, ad unit id, flags and callback to a new a8 and calls its a().
 */
package appopen;

import requestsource.AdManagerAdRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.Gh;
import com.google.android.gms.internal.ads.a8;

public final class AppOpenLoadRunnable implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdManagerAdRequest requestSource;
    public final int requestFlags;
    public final AdManager.LoadCallback callback;

    public AppOpenLoadRunnable(Context context, String adUnitId, AdManagerAdRequest requestSource,
            int requestFlags, AdManager.LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestSource = requestSource;
        this.requestFlags = requestFlags;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdManagerAdRequest requestSource = this.requestSource;
        int requestFlags = this.requestFlags;
        AdManager.LoadCallback callback = this.callback;
        try {
            new a8(context, adUnitId, requestSource.build(), requestFlags, callback).a();
        } catch (IllegalStateException ex) {
            // An IllegalStateException goes to Gh.a(context).c under the label
            // "AppOpenAdManager.load", and other exceptions propagate.
            Gh.a(context).c(ex, "AppOpenAdManager.load");
        }
    }
}
