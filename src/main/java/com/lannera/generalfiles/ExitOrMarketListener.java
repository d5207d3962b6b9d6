/*
 * The choice is fixed when the listener is built. True reruns checkLicense; false opens the app's
 * store page through a market URI made from the package name, then finishes the activity.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class ExitOrMarketListener implements DialogInterface.OnClickListener {
	final ActivitySearch	activity;
	final boolean			initialValue;
	boolean					value;

	ExitOrMarketListener(ActivitySearch activity, boolean value) {
		this.activity = activity;
		this.initialValue = value;
		this.value = initialValue;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (value) {
			activity.checkLicense();
		} else {
			activity.openUrl("market://details?id="
					+ activity.getPackageName());
			activity.finish();
		}
	}
};
