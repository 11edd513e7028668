/*
 * Reads app and device facts once, at construction, into final fields. Later changes to settings
 * are not reflected.
 */
package assets;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

/**
 * What the host app and device tell the page's analytics: app name and id, platform, and whether
 * spoken feedback, system captions and hardware acceleration are on.
 */
public final class AnalyticsValues {
    public final String applicationName;
    public final String bundleId;
    public final String sdkPlatform = "android";
    /**
     * The page's iOS SDK version value; an Android host has none, so the key stays out of the JSON.
     */
    public final String iosSdkVersion = null;
    public final boolean textToSpeech;
    public final boolean systemCaptions;
    public final boolean hardwareAcceleration;

    public AnalyticsValues(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel gives a CharSequence, and String.valueOf flattens it to plain text.
        this.applicationName = String.valueOf(info.loadLabel(context.getPackageManager()));
        this.bundleId = context.getPackageName();
        // Either system service may come back null, so each flag reads false when its manager is
        // missing.
        AccessibilityManager accessibility = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration, the mode that screen readers switch on, stands in for spoken feedback
        // here.
        this.textToSpeech = accessibility != null && accessibility.isTouchExplorationEnabled();
        CaptioningManager captioning = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        this.systemCaptions = captioning != null && captioning.isEnabled();
        // Tests the hardware-accelerated bit of the application flags. A masked result of 0 means
        // off.
        this.hardwareAcceleration = (info.flags & ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0;
    }
}
