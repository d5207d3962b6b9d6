/*
 * Sends the user to the system wireless settings through ACTION_WIRELESS_SETTINGS; its onClick
 * does the same as WifiSettingsClickListener's.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WirelessSettingsClickListener implements View.OnClickListener {
	final ActivitySearch activity;

	WirelessSettingsClickListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
