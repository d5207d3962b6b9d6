/*
 * Dialog button listener that ends the process through the handler's exitApp when the
 * no-connection dialog's exit button is pressed.
 */
package com.lannera.generalfiles.logging;

import android.content.DialogInterface;

class NoNetworkExitListener implements DialogInterface.OnClickListener {
    final ConnectionErrorHandler handler;

    NoNetworkExitListener(ConnectionErrorHandler connectionErrorHandler) {
        handler = connectionErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.exitApp();
    }
}
