/*
 * Closes the dialog it was created with when the ad button is tapped, and leaves the app running.
 */
package com.lannera.generalfiles.prompt;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final AdPopupPrompt owner;
	final Dialog dialog;

	DismissDialogListener(AdPopupPrompt owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
