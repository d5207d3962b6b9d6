/*
 * Applies the direct-link filter dialog's buttons to directLinkFilter, directLinkEnabled and the
 * direct-links button. Neutral clears the choice and reopens the dialog. Positive keeps the
 * checked positions and switches the filter on only if one or more are checked. While the filter
 * is on, the hostings and types buttons are disabled, and a positive press with nothing checked
 * enables them again. loadFilterState runs after any button, even one the switch ignores.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;

class DirectFilterDialogListener implements DialogInterface.OnClickListener {
	final ActivitySearch	activity;

	DirectFilterDialogListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEUTRAL:
			// Clears with null rather than an empty list, shows the off icon and re-enables this
			// button, then reopens the dialog through showDirectLinksDialog(true).
			activity.directLinkEnabled = false;
			activity.directLinkFilter.setChecked("checked", null);
			activity.directLinkFilter.putExtra("filter_enabled", Boolean.valueOf(false));
			activity.directLinksButton
					.setBackgroundResource(R.drawable.button_icon_1_1_a);
			activity.directLinksButton.setEnabled(true);
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.filters_direct_flag_disabled),
					Toast.LENGTH_SHORT).show();
			activity.showDirectLinksDialog(true);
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
			activity.directLinkFilter.setChecked("checked", filtered);
			activity.directLinkFilter.putExtra("filter_enabled",
					isSomethingEnabled);
			if (isSomethingEnabled) {
				activity.hostingsButton.setEnabled(false);
				activity.typesButton.setEnabled(false);
				activity.directLinkEnabled = true;
				activity.directLinksButton
						.setBackgroundResource(R.drawable.button_icon_1_2_a);
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.filters_direct_flag_enabled),
						Toast.LENGTH_SHORT).show();
			} else {
				activity.hostingsButton.setEnabled(true);
				activity.typesButton.setEnabled(true);
				activity.directLinkEnabled = false;
				activity.directLinksButton
						.setBackgroundResource(R.drawable.button_icon_1_1_a);
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getString(R.string.filters_direct_flag_disabled),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		activity.loadFilterState();
	}
};
