/*
 * Button handler for the exit dialog that ends the app through the owner's exitApp.
 */
package com.lannera.generalfiles.prompt;

import android.view.View;

class ExitAppListener implements View.OnClickListener {
	final AdPopupPrompt owner;
	ExitAppListener(AdPopupPrompt owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.exitApp();
	}
}
