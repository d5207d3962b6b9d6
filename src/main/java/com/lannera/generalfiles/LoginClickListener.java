/*
 * Opens ActivitySignIn when warnIfOffline returns false, then calls prepare to close the popup
 * whether or not the screen was started.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

import com.lannera.generalfilesdonate.R;

class LoginClickListener implements View.OnClickListener {
	final ActionBarPopup	menu;

	LoginClickListener(ActionBarPopup menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		if (!menu.activity.warnIfOffline(R.string.dialog_offline_function)) {
			Intent loginScreen = new Intent(menu.activity, ActivitySignIn.class);
			menu.activity.startActivity(loginScreen);
		}
		menu.prepare();
	}
};
