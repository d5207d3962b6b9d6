package com.lannera.generalfiles;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

/**
 * Validates the form. On success it shows an indeterminate progress dialog and runs sendTask on
 * a new thread. Otherwise it asks for all fields.
 */
class ComplaintSendClickListener implements View.OnClickListener {
	final ActivityComplaint	activity;

	ComplaintSendClickListener(ActivityComplaint activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateFields()) {
			activity.progressDialog = ProgressDialog.show(
					activity,
					"",
					activity.getString(R.string.progress_sending),
					true);
			// progressDialog is assigned before the thread starts.
			new Thread(activity.sendTask).start();
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.must_fill_all_fields),
					Toast.LENGTH_SHORT).show();
		}
	}
};
