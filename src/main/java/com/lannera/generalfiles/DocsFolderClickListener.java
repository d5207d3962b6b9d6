/*
 * Opens the folder chooser when the documents folder preference is clicked, tagging the request
 * with pref_name "docs".
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.preference.Preference;

import com.downloader.module.folderchooser.ActivityChooser;

class DocsFolderClickListener  implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    DocsFolderClickListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(preferences.getApplicationContext(),
                ActivityChooser.class);
        intent.putExtra("custom_buttons", true);
        intent.putExtra("pref_name", "docs");
        // The result returns to the Preferences activity under the requestCode shared by all
        // folder listeners; returning true marks the click handled.
        preferences.startActivityForResult(intent, preferences.requestCode);
        return true;
    }
}
