/*
 * Re-enables the activity's proxy button on the handler's thread for any incoming message,
 * whatever its what value.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

class ReenableHandler extends Handler {
    final ActivityUserinfo activity;

    ReenableHandler(ActivityUserinfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.proxyButton.setEnabled(true);
    }
}
