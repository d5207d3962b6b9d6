/*
 * Forwards a click on the about entry to the activity's handleMenuClick, then calls prepare to
 * close the popup.
 */
package com.lannera.generalfiles;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final ActionBarPopup	menu;

	AboutClickListener(ActionBarPopup menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.activity.handleMenuClick(v);
		menu.prepare();
	}
};
