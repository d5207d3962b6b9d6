package com.lannera.generalfiles;

import android.preference.Preference;

class ShowDialogClickListener3 implements Preference.OnPreferenceClickListener {
    final  Preferences preferences;

    ShowDialogClickListener3(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Dialog id 1 is built by Preferences. True marks the click as handled.
        preferences.showDialog(1);
        return true;
    }
}
