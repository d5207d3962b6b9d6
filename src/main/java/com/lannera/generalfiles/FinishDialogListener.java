/*
 * Ends the activity whenever the dialog reports a click, whichever button was pressed.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final ActivitySearch	activity;

	FinishDialogListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
};
