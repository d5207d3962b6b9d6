/*
 * Closes the check dialog and shows the given code text as a toast; a duration of 1 equals
 * Toast.LENGTH_LONG.
 */
package com.lannera.generalfiles;

import android.widget.Toast;

class LicenseErrorToast implements Runnable {
    final String code;
    final LicenseCheckCallback callback;

    LicenseErrorToast(LicenseCheckCallback callback, String code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        this.callback.dismissDialog();
        Toast.makeText(this.callback.activity, this.code, 1).show();
    }
}
