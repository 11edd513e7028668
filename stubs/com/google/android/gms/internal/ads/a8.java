// Stands in for the ads SDK's app-open ad load task (obfuscated name kept): a() must run on the main
// thread (else IllegalStateException); it asks the ads service stand-in for an ad for the unit and hands
// the loaded ad or the no-fill error to the callback.
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.LoadAdError;
import ads.client.AdRequestConfig;

import appopen.AdManager;

import com.google.android.gms.common.internal.Preconditions;

public final class a8 {
    private final Context context;
    private final String adUnitId;
    private final AdRequestConfig request;
    private final int requestFlags;
    private final AdManager.LoadCallback callback;

    public a8(Context context, String adUnitId, AdRequestConfig request, int requestFlags, AdManager.LoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.requestFlags = requestFlags;
        this.callback = callback;
    }

    public void a() {
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        String responseId = AdService.responseFor(adUnitId);
        if (responseId == null) {
            callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads", null, null));
        } else {
            callback.onAdLoaded(new AdManager(adUnitId, responseId));
        }
    }
}
