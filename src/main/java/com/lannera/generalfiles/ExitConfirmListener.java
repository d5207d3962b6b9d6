/*
 * OK-button handler for the exit confirmation dialog built in MainActivity.exitApp. It stops
 * DownloaderService, brings up FinActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes MainActivity,
 * which is the same ending as an unconfirmed exit plus the service stop.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.content.Intent;

class ExitConfirmListener
implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    ExitConfirmListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent serviceIntent = new Intent(this.mainActivity, DownloaderService.class);
        this.mainActivity.stopService(serviceIntent);
        Intent finIntent = new Intent(this.mainActivity, FinActivity.class);
        finIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.mainActivity.startActivity(finIntent);
        this.mainActivity.finish();
    }
}
