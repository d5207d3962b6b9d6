/*
 * Closes the check dialog, then asks the activity to show its unlicensed dialog, passing true only
 * when the error code equals 291.
 */
package com.lannera.generalfiles;

class LicenseRetryRunnable implements Runnable {
    final int errorCode;
    final LicenseCheckCallback callback;

    LicenseRetryRunnable(LicenseCheckCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.callback.dismissDialog();
        this.callback.activity.showUnlicensedDialog(this.errorCode == 291);
    }
}
