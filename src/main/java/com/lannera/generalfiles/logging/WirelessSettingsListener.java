/*
 * Click listener for the no-connection dialog's extra button that opens the system wireless
 * settings screen from the handler's activity.
 */
package com.lannera.generalfiles.logging;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WirelessSettingsListener implements View.OnClickListener {
    final ConnectionErrorHandler handler;

    WirelessSettingsListener(ConnectionErrorHandler connectionErrorHandler) {
        handler = connectionErrorHandler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
