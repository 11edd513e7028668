// Stands in for the ads SDK's settings flags (obfuscated names kept): the interstitial close button's
// style ("default", "white" or "black"), its fade-in time in ms (0: none) and whether it stays disabled
// while it fades in.
package com.google.android.gms.internal.ads;

public final class ha {
    public static final aa L0 = new aa("gads:close_button_asset_name", "default");
    public static final aa M0 = new aa("gads:close_button_fade_in_duration_ms", 0L);
    public static final aa N0 = new aa("gads:close_button_disabled_while_fading", false);

    private ha() {
    }
}
