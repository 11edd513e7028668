package app.language;

import com.onesignal.i1_2;

public class PrefsLanguageProvider implements LanguageProvider{
    private final i1_2 preferences;
    public PrefsLanguageProvider(i1_2 preferences) {
        this.preferences = preferences;
    }
    public void setLanguage(String lang) {
        preferences.h(preferences.f(), "PREFS_OS_LANGUAGE", lang);
    }

    @Override
    public String getLanguage() {
        // Same key that LanguageManager checks. Returns "en" when nothing is stored.
        return preferences.e(preferences.f(), "PREFS_OS_LANGUAGE", "en");
    }
}
