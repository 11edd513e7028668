/*
 * Checks a license level against a per-feature table of permitted levels, built once in the static
 * block. Failures are logged as Android string resources under the "LICENSE ERROR" tag. Nothing
 * here throws, and only checkFeature returns the outcome to its caller.
 */
package license;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class LicenseChecker {
    
    // Maps each LicenseFeature to the LicenseLevel[] allowed to use it
    private static final HashMap allowedTiers;
    
    public static final int NO_LICENSE = 0;

    static {
        // All six LicenseFeature constants fall into the shared case, so every feature allows the
        // same five levels, and INVALID, FREE, PREMIUM and PLATINUM are allowed none.
        allowedTiers = new HashMap();
        for (var feature : LicenseFeature.values()) {
            switch (feature) {
                case SETUP:
                case CASTING:
                case ADS:
                case DRM:
                case RECOMMENDATIONS:
                case IMA_DAI:
                    allowedTiers.put(feature, new LicenseLevel[] {
                        LicenseLevel.ENTERPRISE,
                        LicenseLevel.UNLIMITED,
                        LicenseLevel.LEGACY_ADS,
                        LicenseLevel.TRIAL,
                        LicenseLevel.DEVELOPER
                    });
                    break;
                default:
                    break;
            }
        }
    }

    public static void validateLicense(Context context, LicenseLevel level, long endTime) {
        if (!isAllowed(LicenseFeature.SETUP, level)) {
            Log.e("LICENSE ERROR", context.getString(2131886302, level));
        }

        // This runs even after a rejected SETUP level is logged. INVALID with a positive end time
        // gets its own message. Otherwise any level other than TRIAL or DEVELOPER with a positive
        // end time is logged, e.g. ENTERPRISE with endTime 5. An endTime of zero or below never
        // logs here.
        if (level == LicenseLevel.INVALID && endTime > 0) {
            Log.e("LICENSE ERROR", context.getString(2131886304));
        } else {
            boolean isTrialOrDev = (level == LicenseLevel.TRIAL || level == LicenseLevel.DEVELOPER);
            if (!isTrialOrDev && endTime > 0) {
                Log.e("LICENSE ERROR", context.getString(2131886301));
            }
        }
    }

    public static boolean checkFeature(Context context, LicenseFeature feature, LicenseLevel level) {
        boolean allowed = isAllowed(feature, level);
        if (!allowed) {
            Log.e("LICENSE ERROR", context.getString(2131886227, level));
        }
        return allowed;
    }

    /**
     * Compares by identity against the feature's allowed levels and returns false when none match,
     * including for a null level.
     */
    private static boolean isAllowed(LicenseFeature feature, LicenseLevel level) {
        LicenseLevel[] tiers = (LicenseLevel[]) allowedTiers.get(feature);
        for (LicenseLevel tier : tiers) {
            if (tier == level) {
                return true;
            }
        }
        return false;
    }
}
