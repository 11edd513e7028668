/*
 * Checks that LanguageManager follows the default locale on each call until a language is stored
 * in the preferences. It also checks that getInstance returns the most recently built manager. The
 * default locale is saved when the test object is made and restored after each test, because
 * Locale.setDefault changes it for the whole JVM.
 */
package app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.onesignal.OSSharedPreferences;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void languageFollowsTheDeviceUntilAPreferenceIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        OSSharedPreferences prefs = new OSSharedPreferences(context);
        Locale.setDefault(new Locale("iw", "IL"));
        LanguageManager manager = new LanguageManager(prefs);
        assertSame(manager, LanguageManager.getInstance());
        // The device locale iw_IL is reported as "he".
        assertEquals("he", manager.getLanguage());
        Locale.setDefault(Locale.TAIWAN);
        // The locale is read on each call, not stored at construction, so this manager now reports
        // Taiwan as "zh-TW".
        assertEquals("zh-TW", manager.getLanguage());

        new PrefsLanguageProvider(prefs).setLanguage("de");
        // Once "de" is stored, a new manager returns it and getInstance returns that manager, and
        // later locale changes no longer matter.
        assertEquals("de", new LanguageManager(prefs).getLanguage());
        Locale.setDefault(Locale.FRANCE);
        assertEquals("de", LanguageManager.getInstance().getLanguage());
    }
}
