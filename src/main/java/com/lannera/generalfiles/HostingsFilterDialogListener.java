/*
 * Applies the hostings filter dialog's buttons to hostingFilter, hostingEnabled and the hostings
 * button icon. Neutral clears the choice and reopens the dialog. Positive keeps the checked
 * positions and switches the filter on only if at least one is checked. Unlike the direct-link
 * dialog, it never disables the other filter buttons. Any button, including one outside the
 * switch, ends with loadFilterState.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;

class HostingsFilterDialogListener implements DialogInterface.OnClickListener {
	final ActivitySearch	activity;

	HostingsFilterDialogListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEUTRAL:
			// The selection is cleared with null rather than an empty list, the button is
			// re-enabled, and showHostingsDialog reopens the dialog.
			activity.hostingEnabled = false;
			activity.hostingFilter.setChecked("checked", null);
			activity.hostingFilter.putExtra("filter_enabled", Boolean.valueOf(false));
			activity.hostingsButton
					.setBackgroundResource(R.drawable.button_icon_2_1_a);
			activity.hostingsButton.setEnabled(true);
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.filters_hostings_disabled),
					Toast.LENGTH_SHORT).show();
			activity.showHostingsDialog();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			SparseBooleanArray checked = ((AlertDialog) dialog).getListView()
					.getCheckedItemPositions();
			ArrayList<Integer> filtered = new ArrayList<Integer>();
			boolean isSomethingEnabled = false;
			for (int i = 0; i < checked.size(); i++) {
				int position = checked.keyAt(i);
				if (checked.valueAt(i)) {
					filtered.add(position);
					isSomethingEnabled = true;
				}
			}
			activity.hostingFilter.setChecked("checked", filtered);
			activity.hostingFilter.putExtra("filter_enabled",
					isSomethingEnabled);
			if (isSomethingEnabled) {
				activity.hostingEnabled = true;
				activity.hostingsButton
						.setBackgroundResource(R.drawable.button_icon_2_2_a);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.filters_hostings_enabled),
						Toast.LENGTH_SHORT).show();
			} else {
				activity.hostingEnabled = false;
				activity.hostingsButton
						.setBackgroundResource(R.drawable.button_icon_2_1_a);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.filters_hostings_disabled),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		activity.loadFilterState();
	}
};
