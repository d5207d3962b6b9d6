/*
 * Ignores every item toggle; the chosen positions are read from the list only when a dialog button
 * is pressed.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class DirectFilterChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ActivitySearch	activity;

	DirectFilterChoiceListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
	}
}
