/*
 * Dialog click handler that does nothing, used by MainActivity for buttons whose only effect is
 * closing the dialog.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class NoOpListener
implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    NoOpListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
