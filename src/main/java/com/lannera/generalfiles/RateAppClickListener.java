/*
 * Passes the click to handleMenuClick only when warnIfOffline returns false; prepare closes the
 * popup in either case.
 */
package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class RateAppClickListener implements View.OnClickListener {
	final ActionBarPopup	menu;

	RateAppClickListener(ActionBarPopup menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		if (!menu.activity.warnIfOffline(R.string.dialog_offline_function)) {
			menu.activity.handleMenuClick(v);
		}
		menu.prepare();
	}
};
