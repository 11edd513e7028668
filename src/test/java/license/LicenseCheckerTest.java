/*
 * Checks the license rules through their logged output. checkFeature is run for every feature and
 * level pair and must allow exactly the five levels in ALLOWED. For any other level it must log
 * one refusal line under the LICENSE ERROR tag. validateLicense is then run with chosen levels and
 * end times, and the lines it logs are compared in order. The log is cleared before each call, so
 * every assertion sees only that call's messages.
 */
package license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckerTest {
    /**
     * These are the levels every feature accepts; any other level must be refused.
     */
    private static final EnumSet<LicenseLevel> ALLOWED = EnumSet.of(LicenseLevel.ENTERPRISE,
            LicenseLevel.UNLIMITED, LicenseLevel.LEGACY_ADS, LicenseLevel.TRIAL, LicenseLevel.DEVELOPER);

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
    }

    /**
     * Collects the messages logged under the LICENSE ERROR tag in the order they were logged,
     * ignoring all other tags.
     */
    private static List<String> licenseErrors() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LICENSE ERROR")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void checkFeatureAllowsFiveLevelsForEveryFeatureAndLogsRefusals() {
        for (LicenseFeature feature : LicenseFeature.values()) {
            for (LicenseLevel level : LicenseLevel.values()) {
                ShadowLog.clear();
                boolean allowed = LicenseChecker.checkFeature(context, feature, level);
                // The feature/level pair is the failure message, so a failing case names itself.
                assertEquals(feature + "/" + level, ALLOWED.contains(level), allowed);
                List<String> expected = new ArrayList<>();
                if (!allowed) {
                    expected.add("This feature is not included in the " + level + " license.");
                }
                assertEquals(expected, licenseErrors());
            }
        }
    }

    @Test
    public void validateLicenseLogsSetupRefusalAndEndTimeMessages() {
        // INVALID with an end time of 1000 gives two lines: first the setup refusal, then the
        // invalid-key message.
        LicenseChecker.validateLicense(context, LicenseLevel.INVALID, 1000L);
        assertEquals(List.of("The INVALID license does not allow the player to be set up.",
                "The license key is invalid."), licenseErrors());

        ShadowLog.clear();
        // PREMIUM is refused setup, and because it has an end time it also gets the end-date line.
        LicenseChecker.validateLicense(context, LicenseLevel.PREMIUM, 1000L);
        assertEquals(List.of("The PREMIUM license does not allow the player to be set up.",
                "Only trial and developer licenses can have an end date."), licenseErrors());

        ShadowLog.clear();
        LicenseChecker.validateLicense(context, LicenseLevel.ENTERPRISE, 1000L);
        // ENTERPRISE may set up, so only the end-date line remains.
        assertEquals(List.of("Only trial and developer licenses can have an end date."), licenseErrors());

        ShadowLog.clear();
        LicenseChecker.validateLicense(context, LicenseLevel.TRIAL, 1000L);
        // Both calls must stay silent: TRIAL may carry an end time of 1000, and ENTERPRISE with an
        // end time of 0 logs nothing.
        LicenseChecker.validateLicense(context, LicenseLevel.ENTERPRISE, 0L);
        assertTrue(licenseErrors().isEmpty());
    }
}
