/*
 * Positive-button handler of the dialog from showTranslateDialog; it opens a fixed translation
 * submission page through MainActivity.openUrl, whatever the which value.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class TranslateListener
implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    TranslateListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.mainActivity.openUrl("http://www.appsupport.example/send_translate");
    }
}
