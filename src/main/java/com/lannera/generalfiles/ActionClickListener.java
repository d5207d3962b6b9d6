package com.lannera.generalfiles;

import android.preference.Preference;

class ActionClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;


    ActionClickListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.showClearDialog();
        // Returns false, unlike the other listeners here, so the click is not marked handled.
        return false;
    }
}
