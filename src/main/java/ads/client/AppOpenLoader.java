/*
 * Supplies three ways to produce an app-open ad object for one context, size and ad unit. It can
 * go through a DynamiteCreator, through the client factory from MobileAds, or fall back to logging
 * under the "app_open" label and returning an empty AdResponse. All three read the same final
 * fields, which are set once in the constructor.
 */
package ads.client;

import android.content.Context;

import com.google.android.gms.internal.ads.Cf;

import com.google.android.gms.dynamic.ObjectWrapper;

final class AppOpenLoader extends DynamiteLoader {
    final MobileAds mobileAds;
    final AdSize adSize;
    final String adUnitId;
    final Context context;
    final Cf creator;

    AppOpenLoader(MobileAds mobileAds, Context context, AdSize adSize, String str, Cf cf) {
        this.mobileAds = mobileAds;
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = str;
        this.creator = cf;
    }

    @Override
    public final Object loadFallback() {
        MobileAds.logFallback(this.context, "app_open");
        return new AdResponse();
    }

    @Override
    public final Object loadFromCreator(DynamiteCreator dynamiteCreator) {
        return dynamiteCreator.createAppOpenAd(ObjectWrapper.wrap(this.context), this.adSize, this.adUnitId, this.creator, 230500000);
    }

    @Override
    public final Object loadDynamite() {
        // Same call as in BannerLoader except for the final argument, which is 4 here instead of
        // 1.
        return MobileAds.getClientFactory(this.mobileAds).createAdManager(this.context, this.adSize, this.adUnitId, this.creator, 4);
    }
}
