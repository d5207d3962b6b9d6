/*
 * Discards every item toggle and leaves the checked state to the list view; the stored activity is
 * never read.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class NoopMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ActivitySearch	activity;

	NoopMultiChoiceListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
	}
}
