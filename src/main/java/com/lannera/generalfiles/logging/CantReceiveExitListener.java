/*
 * Dialog button listener that ends the process through the handler's exitApp when the "can't
 * receive data" dialog's exit button is pressed.
 */
package com.lannera.generalfiles.logging;

import android.content.DialogInterface;

class CantReceiveExitListener implements DialogInterface.OnClickListener {
    final ConnectionErrorHandler handler;

    CantReceiveExitListener(ConnectionErrorHandler connectionErrorHandler) {
        handler = connectionErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.exitApp();
    }
}
