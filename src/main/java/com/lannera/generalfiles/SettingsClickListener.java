/*
 * Forwards the click to handleMenuClick with no offline check, then calls prepare to close the
 * popup.
 */
package com.lannera.generalfiles;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final ActionBarPopup	menu;

	SettingsClickListener(ActionBarPopup menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.activity.handleMenuClick(v);
		menu.prepare();
	}
};
