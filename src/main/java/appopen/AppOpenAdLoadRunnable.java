/*
 * run builds the AdRequest only when it executes, passes it with the stored context, ad unit id,
 * flags and callback to a new a8, and calls that object's a().
 */
package appopen;

import adrequest.AdRequest;

import android.content.Context;

import com.google.android.gms.internal.ads.Gh;
import com.google.android.gms.internal.ads.a8;

/**
 * Holds the load arguments so the load can be posted and run later. Only the request type differs
 * from the AdManagerAdRequest variant.
 */
public final class AppOpenAdLoadRunnable implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest requestSource;
    public final int requestFlags;
    public final AdManager.LoadCallback callback;

    public AppOpenAdLoadRunnable(Context context, String adUnitId, AdRequest requestSource,
            int requestFlags, AdManager.LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestSource = requestSource;
        this.requestFlags = requestFlags;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // All values are fixed at construction, so the load uses exactly what was given then.
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequest requestSource = this.requestSource;
        int requestFlags = this.requestFlags;
        AdManager.LoadCallback callback = this.callback;
        try {
            new a8(context, adUnitId, requestSource.build(), requestFlags, callback).a();
        } catch (IllegalStateException ex) {
            // Only IllegalStateException is caught and passed to Gh.a(context).c with the label
            // "AppOpenAd.load". Any other exception propagates to whatever runs this.
            Gh.a(context).c(ex, "AppOpenAd.load");
        }
    }
}
