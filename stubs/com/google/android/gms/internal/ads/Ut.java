// Stand-in for the ads SDK name Ut as the cast menu uses it: a holder of two flags, whether local
// playback was running when a resumed (a) or a new (b) cast session began.
package com.google.android.gms.internal.ads;

public final class Ut {
    public boolean a;
    public boolean b;
}
