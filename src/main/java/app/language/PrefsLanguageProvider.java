/*
 * Saves and reads the language under the "PREFS_OS_LANGUAGE" key, in the store named by the
 * preferences object itself.
 */
package app.language;

import com.onesignal.OSSharedPreferences;

public class PrefsLanguageProvider implements LanguageProvider{
    private final OSSharedPreferences preferences;
    public PrefsLanguageProvider(OSSharedPreferences preferences) {
        this.preferences = preferences;
    }
    public void setLanguage(String lang) {
        preferences.saveString(preferences.getPreferencesName(), "PREFS_OS_LANGUAGE", lang);
    }

    @Override
    public String getLanguage() {
        // Returns "en" when nothing has been saved yet.
        return preferences.getString(preferences.getPreferencesName(), "PREFS_OS_LANGUAGE", "en");
    }
}
