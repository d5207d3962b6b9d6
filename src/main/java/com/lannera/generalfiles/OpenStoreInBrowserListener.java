/*
 * Dialog button listener that, on positive, opens the app's store page through openUrl and sets
 * the open count. Then, for every button, it raises the count and stores it in the activity's
 * private preferences.
 */
package com.lannera.generalfiles;

import android.content.Context;
import android.content.DialogInterface;

class OpenStoreInBrowserListener
implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    OpenStoreInBrowserListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                this.mainActivity.openUrl("http://play.google.com/store/apps/details?id=" + this.mainActivity.getPackageName());
                // Set to 4 so that the increment below stores 5.
                this.mainActivity.openCount = 4;
                break;
            }
            default: {
                break;
            }
        }
        // Every button, cancel included, bumps the count and saves it as a decimal string, under
        // the preference the rate prompt counts its starts with.
        ++this.mainActivity.openCount;
        // The key is openCountKey followed by rate_app. commit writes synchronously on the calling
        // thread and returns only after the write.
        this.mainActivity.getPreferences(Context.MODE_PRIVATE).edit().putString(MainActivity.openCountKey + "rate_app", "" + this.mainActivity.openCount).commit();
    }
}
