/*
 * Handles the store-not-found dialog: positive opens the app's store page as an http link in
 * whatever app handles it, and other buttons only close the dialog.
 */
package com.lannera.generalfiles.prompt;

import android.content.DialogInterface;

class StoreFallbackListener implements DialogInterface.OnClickListener {
	final RateAppPrompt owner;
	StoreFallbackListener(RateAppPrompt owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case DialogInterface.BUTTON_POSITIVE:
			owner.openUrl("http://play.google.com/store/apps/details?id=" + owner.activity.getPackageName());
			break;
		}
	}
}
