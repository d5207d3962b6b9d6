/*
 * Opens the folder chooser when the common folder preference is clicked, passing pref_name
 * "common" and the Preferences activity's requestCode.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.preference.Preference;
import android.util.Log;

import com.downloader.module.folderchooser.ActivityChooser;

class CommonFolderClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    CommonFolderClickListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Writes an error-level log entry on every click, before the chooser is started.
        Log.e(getClass().getSimpleName(), "on pref click");
        Intent intent = new Intent(preferences.getApplicationContext(),
                ActivityChooser.class);
        intent.putExtra("custom_buttons", true);
        intent.putExtra("pref_name", "common");
        // Every folder listener uses the same preferences.requestCode, so only the pref_name extra
        // tells this request apart from the others.
        preferences.startActivityForResult(intent, preferences.requestCode);
        return true;
    }
}
