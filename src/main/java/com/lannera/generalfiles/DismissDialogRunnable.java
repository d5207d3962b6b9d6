/*
 * Posted by LicenseCheckCallback.a, it closes the check dialog and only then calls initApp on the
 * activity.
 */
package com.lannera.generalfiles;

class DismissDialogRunnable implements Runnable {
    final LicenseCheckCallback callback;

    DismissDialogRunnable(LicenseCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.dismissDialog();
        this.callback.activity.initApp();
    }
}
