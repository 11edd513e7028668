// Stands in for the ads SDK's ad-click reporter held by the overlay parcel (obfuscated names kept): v()
// reports that the ad was clicked through.
package com.google.android.gms.internal.ads;

public interface Hu {
    void v();
}
