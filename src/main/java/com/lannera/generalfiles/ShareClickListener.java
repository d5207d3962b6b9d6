/*
 * Builds a plain-text share intent holding the store page link for the app's own package name,
 * then lets the user pick the target app.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

import com.lannera.generalfilesdonate.R;

/**
 * Share button of the about dialog. Sends the app's store page link as plain text through a
 * chooser.
 */
class ShareClickListener implements View.OnClickListener {
	final ActivitySearch	activity;

	ShareClickListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String msg = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
		// Wrapping in a chooser makes the system show the app picker each time instead of using a
		// default share target.
		activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.app_name)));
	}
}
