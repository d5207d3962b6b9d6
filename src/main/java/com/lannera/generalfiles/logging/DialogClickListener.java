/*
 * Base for retry callbacks: the dialog positive button calls onConfirm, and the neutral and
 * negative buttons are ignored.
 */
package com.lannera.generalfiles.logging;

import android.content.DialogInterface;

public abstract class DialogClickListener implements DialogInterface.OnClickListener {
    private LogHelper logger = new LogHelper(this);

    public abstract void onConfirm();

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onConfirm();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
