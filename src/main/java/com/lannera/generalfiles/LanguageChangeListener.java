/*
 * Reacts to a change of the language preference by updating its summary, then restarting into the
 * search activity. The Preferences activity is finished right after ActivitySearch is started, so
 * the user lands on a new search screen.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.content.res.Configuration;
import android.preference.Preference;

import java.util.Locale;

class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
    final Preferences preferences;

    LanguageChangeListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A non-empty value is shown as its language's display name. An empty value shows the
        // current configuration locale's display language.
        String lang = (String) newValue;
        if (!lang.equals("")) {
            // Locale(lang) treats the stored value as a language code; for example "de" yields the
            // name of German in the default locale.
            Locale locale = new Locale(lang);
            preferences.languagePref.setSummary(locale.getDisplayLanguage());
        } else {
            Configuration config = preferences.getApplicationContext()
                    .getResources().getConfiguration();
            preferences.languagePref.setSummary(config.locale
                    .getDisplayLanguage());
        }
        Intent i = new Intent(preferences, ActivitySearch.class);
        preferences.startActivity(i);
        preferences.finish();

        // Returning true lets the preference store the new value.
        return true;
    }

}
