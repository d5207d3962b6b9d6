/*
 * Calls openDownloads with no offline check, then prepare to close the popup.
 */
package com.lannera.generalfiles;

import android.view.View;

class ViewDownloadsClickListener implements View.OnClickListener {
	final ActionBarPopup	menu;

	ViewDownloadsClickListener(ActionBarPopup menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.activity.openDownloads();
		menu.prepare();
	}
};
