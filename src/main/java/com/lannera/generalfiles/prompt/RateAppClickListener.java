/*
 * Handles the rate dialog's buttons. Neutral opens the report dialog, positive opens the app's
 * store page, and negative has no case, so the dialog only closes.
 */
package com.lannera.generalfiles.prompt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.lannera.generalfiles.ReportDialogFragment;

class RateAppClickListener implements DialogInterface.OnClickListener {
	final RateAppPrompt owner;
	RateAppClickListener(RateAppPrompt owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which) {
		case DialogInterface.BUTTON_NEUTRAL:
			ReportDialogFragment reportDlg = new ReportDialogFragment(owner.activity);
			// The cast requires the activity to be a FragmentActivity; any other activity throws
			// ClassCastException.
			reportDlg.show(((FragmentActivity)owner.activity).getSupportFragmentManager(), "dontlike");
			break;			
		case DialogInterface.BUTTON_POSITIVE:
			try {
				// startActivity throws when no app handles market: links; the catch then shows the
				// browser fallback dialog.
				owner.openUrl("market://details?id=" + owner.activity.getPackageName());
			} catch (Exception e) {
				AlertDialog alert = owner.buildStoreNotFoundDialog();
				alert.show();
			}
			break;
		}
	}
}
