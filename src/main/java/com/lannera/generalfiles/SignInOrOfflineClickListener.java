/*
 * Opens ActivitySignIn when warnIfOffline returns false and otherwise does nothing more; unlike
 * the menu listeners, it has no popup to close.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

import com.lannera.generalfilesdonate.R;

class SignInOrOfflineClickListener implements View.OnClickListener {
	final ActivitySearch	activity;

	SignInOrOfflineClickListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.warnIfOffline(R.string.dialog_offline_function)) {
			Intent i = new Intent(activity, ActivitySignIn.class);
			activity.startActivity(i);
		}
	}
};
