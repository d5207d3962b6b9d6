/*
 * Finishes the activity on any button press, since the button argument is never read.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class FinishConfirmListener implements DialogInterface.OnClickListener {
	final ActivitySearch	activity;

	FinishConfirmListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		activity.finish();
	}
}
