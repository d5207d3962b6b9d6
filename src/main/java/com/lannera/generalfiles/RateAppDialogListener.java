/*
 * Button handler for the rate-app dialog of MainActivity. Positive tries the store link through
 * openUrl and shows dialog 4 if that throws. Neutral starts a mailto intent with a fixed subject
 * and body, so a mail app opens with a prefilled feedback message.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateAppDialogListener
implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    RateAppDialogListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The positive button opens the store page and the neutral one falls through to the feedback mail;
        // the negative button and others do nothing.
        switch (which) {
            default: {
                return;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                try {
                    // The market scheme needs an installed app that handles it, which is why this
                    // call sits inside the try.
                    this.mainActivity.openUrl("market://details?id=" + this.mainActivity.getPackageName());
                    return;
                }
                catch (Exception e) {
                    // startActivity throws when no app handles the market link, so dialog 4 offers
                    // the browser instead.
                    this.mainActivity.showDialog(4);
                    return;
                }
            }
            case DialogInterface.BUTTON_NEUTRAL: 
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mailto:feedback@appmail.example?subject=" + "Report about General Downloader" + "&body=" + "Do you have any problems with the application? We appreciate your feedback to improve it.\nPlease describe your problem here."));
        this.mainActivity.startActivity(intent);
    }
}
