/*
 * Preference click listener that only asks the Preferences screen it holds to show a dialog; the
 * click itself clears nothing.
 */
package com.lannera.generalfiles;

import android.preference.Preference;

class ClearHistoryClickListener implements Preference.OnPreferenceClickListener {
    final  Preferences preferences;

    ClearHistoryClickListener(Preferences preferences) {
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
