/*
 * Shows the rate dialog every time showPrompt runs, skipping the fifth-run check that
 * RateAppPrompt makes.
 */
package com.lannera.generalfiles.prompt;

import android.app.Activity;
import android.app.AlertDialog;

public class ImmediateRatePrompt extends RateAppPrompt {
	public ImmediateRatePrompt(Activity activity) {
		super(activity);
	}

	@Override
	protected void showPrompt() {
		AlertDialog alert = buildRateDialog();
	    alert.show();
	}
}
