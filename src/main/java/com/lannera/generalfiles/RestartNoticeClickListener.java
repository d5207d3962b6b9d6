/*
 * Shows a short toast whenever the preference is clicked, telling the user that changes take
 * effect after restarting the application.
 */
package com.lannera.generalfiles;

import android.preference.Preference;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

class RestartNoticeClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    RestartNoticeClickListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Toast.makeText(preferences.getApplicationContext(),
                R.string.changes_take_effect_when_you_restart_application,
                Toast.LENGTH_SHORT).show();
        // Returning true marks the click as handled.
        return true;
    }
}
