/*
 * Holds the LanguageProvider that answers getLanguage. It uses the saved preference value if one
 * exists and ConfigUtils otherwise, and setProvider can swap the provider later.
 */
package app.language;

import app.serialization.ConfigUtils;

import com.onesignal.OSSharedPreferences;

public class LanguageManager {
    private static LanguageManager instance;
    private LanguageProvider provider;
    public LanguageManager(OSSharedPreferences prefs) {
        // The static instance is the most recently constructed manager, and getInstance returns
        // null until one is built.
        instance = this;
        if (prefs.getString(prefs.getPreferencesName(), "PREFS_OS_LANGUAGE", null) != null) {
            provider = new PrefsLanguageProvider(prefs);
        } else {
            provider = new ConfigUtils();
        }

    }

    public static LanguageManager getInstance() {
        return instance;
    }

    public String getLanguage() {
        return provider.getLanguage();
    }

    public void setProvider(LanguageProvider provider) {
        this.provider = provider;
    }
}
