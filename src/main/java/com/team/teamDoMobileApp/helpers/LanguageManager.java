/*
 * Keeps the app's language set to Hebrew or English, stores the choice in private
 * SharedPreferences and applies it to a Context's resources. setApplicationLanguage chooses the
 * stored language, or the system language when nothing is stored. changeLanguage then reduces any
 * code to one of the two, and setDefaultLanguage updates the default Locale, the resource
 * configuration and the stored value. The single instance caches the current code in
 * currentLocale, loaded from preferences on first read. A separate flag, set by
 * onAppLanguageChanged, records that the language was changed.
 */
package com.team.teamDoMobileApp.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.team.teamDoMobileApp.TeamDoApplication;

import java.util.Locale;

public class LanguageManager {

    public static final String LANGUAGE_HEBREW = "iw";
    public static final String LANGUAGE_ENGLISH = "en";

    private static final String LANGUAGE_TYPE = "language_type";
    private static final String KEY_IS_LANGUAGE_WAS_CHANGED = "KEY_IS_LANGUAGE_WAS_CHANGED";

    private static final String LANGUAGE_PREFERENCES = "LANGUAGE_PREFERENCES";
    private static SharedPreferences sharedPreferences;
    private static LanguageManager instance;

    private String currentLocale;

    public static synchronized LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    /**
     * Opened on first use from the application object and then reused by all calls.
     */
    private static SharedPreferences getPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = TeamDoApplication.get().getSharedPreferences(LANGUAGE_PREFERENCES, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public void setLanguageWasChanged(boolean wasChanged){
        // commit writes synchronously and blocks the calling thread until the value is stored.
        getPreferences().edit().putBoolean(KEY_IS_LANGUAGE_WAS_CHANGED, wasChanged).commit();
    }

    public boolean isLanguageWasChanged(){
        return getPreferences().getBoolean(KEY_IS_LANGUAGE_WAS_CHANGED, false);
    }

    /**
     * Get selected language code.
     * @return current language shortcut
     */
    public String getSelectedLanguage() {
        if (this.currentLocale == null) {
            // Defaults to English when nothing is stored. The value is cached afterwards, so only
            // updateLanguagePreferences changes what this returns.
            this.currentLocale = getPreferences().getString(LANGUAGE_TYPE, LanguageManager.LANGUAGE_ENGLISH);
        }
        return this.currentLocale;
    }

    public void setApplicationLanguage(Context context) {
        String locale;
        // Preferences are read directly rather than through getSelectedLanguage, because that
        // method falls back to English and cannot tell that no language was ever chosen.
        if (getPreferences().getString(LANGUAGE_TYPE, null) == null) {
            Configuration configuration = context.getResources().getConfiguration();
            Locale systemLocale = configuration.locale;
            String languageCode = systemLocale.getLanguage();
            // Example: a system language of "fr" matches neither code and becomes English, while
            // "iw" is kept as it is.
            String[] parts = languageCode.split("-");
            if (parts[0].equalsIgnoreCase(LanguageManager.LANGUAGE_HEBREW) || parts[0].equalsIgnoreCase(LanguageManager.LANGUAGE_ENGLISH)) {
                locale = languageCode;
            } else {
                locale = LanguageManager.LANGUAGE_ENGLISH;
            }
        } else {
            locale = this.getSelectedLanguage();
        }

        changeLanguage(context, locale);
    }

    /**
     * Changes application language according to selected locale.
     *
     * @param locale selected locale; only the part before the first <code>-</code> is used
     */
    public void changeLanguage(Context context, String locale) {
        // Example: "iw-IL" splits to "iw" and selects Hebrew; any other first part, such as "fr",
        // selects English.
        String[] parts = locale.split("-");
        if (parts[0].equalsIgnoreCase(LanguageManager.LANGUAGE_HEBREW)) {
            setDefaultLanguage(context, LanguageManager.LANGUAGE_HEBREW);
        } else {
            setDefaultLanguage(context, LanguageManager.LANGUAGE_ENGLISH);
        }
    }

    public void onAppLanguageChanged(Context context, String internalLanguageName) {
        changeLanguage(context, internalLanguageName);
        setLanguageWasChanged(true);
    }

    public boolean currentLanguageIs(String language){
        return getInstance().getSelectedLanguage().equalsIgnoreCase(language);
    }

    /**
     * Change default application language and update configuration.
     */
    private void setDefaultLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // Locale.setDefault changes the process-wide default, so formatting that uses the default
        // locale follows the chosen language.
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        // Only the resources of the given Context are updated; other contexts need their own call.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        updateLanguagePreferences(language);
    }

    /**
     * Set new selected language to shared preferences. If selected language is the same
     * as current marked, not changes occurred.
     *
     * @param language selected language code
     */
    private void updateLanguagePreferences(String language) {
        // The value is written only when it differs from the cached one; with nothing cached, it
        // is always written.
        if (this.currentLocale == null || !this.currentLocale.equals(language)) {
            getPreferences().edit().putString(LANGUAGE_TYPE, language).commit();
            this.currentLocale = language;
        }
    }

}
