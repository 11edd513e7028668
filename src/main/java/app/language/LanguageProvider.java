/*
 * Abstracts where the current language string comes from, so LanguageManager can swap sources.
 */
package app.language;

public interface LanguageProvider {
    String getLanguage();
}
