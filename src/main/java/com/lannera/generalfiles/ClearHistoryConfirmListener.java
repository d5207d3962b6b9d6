/*
 * Dialog button listener that calls clearHistory on the Preferences screen it holds.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The screen is set once in the constructor and is reached on every button press of the
     * dialog.
     */
    final Preferences preferences;

    ClearHistoryConfirmListener(Preferences preferences) {
        super();
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button clears history. Other buttons just close the dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                preferences.clearHistory();
                break;
        }
    }
}
