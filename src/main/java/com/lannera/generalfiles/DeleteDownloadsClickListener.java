/*
 * Preference click listener that forwards the click to showDeleteDownloadsDialog on the
 * Preferences screen it holds, which leaves any deletion to that dialog.
 */
package com.lannera.generalfiles;

import android.preference.Preference;

class DeleteDownloadsClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;


    DeleteDownloadsClickListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        preferences.showDeleteDownloadsDialog();
        // Returns false, unlike the other listeners here, so the click is not marked handled.
        return false;
    }
}
