/*
 * Listener for the buttons of a MainActivity dialog that turns each press into another numbered
 * dialog on the activity it was built with.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class AboutButtonsListener
implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    AboutButtonsListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The positive button opens dialog 6; the neutral one falls through to dialog 5. Other
        // buttons do nothing.
        switch (which) {
            default: {
                return;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                this.mainActivity.showDialog(6);
                return;
            }
            case DialogInterface.BUTTON_NEUTRAL: 
        }
        // Reached only through the neutral case, because the default and positive branches both
        // return first.
        this.mainActivity.showDialog(5);
    }
}
