/*
 * Opens the folder chooser when the video folder preference is clicked, tagging the request with
 * pref_name "video".
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.preference.Preference;

import com.downloader.module.folderchooser.ActivityChooser;

class VideoFolderClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    VideoFolderClickListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(preferences.getApplicationContext(),
                ActivityChooser.class);
        intent.putExtra("custom_buttons", true);
        intent.putExtra("pref_name", "video");
        // The result returns to the Preferences activity under the requestCode shared by all
        // folder listeners; returning true marks the click handled.
        preferences.startActivityForResult(intent, preferences.requestCode);
        return true;
    }
}
