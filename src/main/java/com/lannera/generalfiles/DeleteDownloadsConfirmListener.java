/*
 * Dialog button listener that runs deleteAllDownloads on the held Preferences screen. Attach it
 * only to confirming buttons, since every press it receives deletes.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class DeleteDownloadsConfirmListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    DeleteDownloadsConfirmListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes all downloads for any button that fires it, because which is not checked.
        preferences.deleteAllDownloads();
    }
}
