/*
 * Applies the buttons of the file types dialog to typeFilter, typeEnabled and the types button
 * icon. Neutral clears the selection and reopens the dialog. Positive stores the checked positions
 * and sets the on or off state from whether any position is checked. loadFilterState runs after
 * every button.
 */
package com.lannera.generalfiles;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

import java.util.ArrayList;

/**
 * Same flow for the file types filter. It updates typesButton and never enables or disables
 * other buttons.
 */
class TypesFilterDialogListener implements DialogInterface.OnClickListener {
	final ActivitySearch	activity;

	TypesFilterDialogListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEUTRAL:
			// Neutral clears with null, shows the off icon and reopens the dialog; unlike the
			// other filter dialogs, it does not call setEnabled on typesButton.
			activity.typeEnabled = false;
			activity.typeFilter.setChecked("checked", null);
			activity.typeFilter.putExtra("filter_enabled", Boolean.valueOf(false));
			activity.typesButton
					.setBackgroundResource(R.drawable.button_icon_3_1_a);
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.filters_types_disabled),
					Toast.LENGTH_SHORT).show();
			activity.showFileTypesDialog();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			ArrayList<Integer> filtered = new ArrayList<Integer>();
			boolean isSomethingEnabled = false;
			// Any exception while reading the list is caught and dropped, so filtered keeps only
			// the positions read before it, and an empty result stores the filter as off.
			try {
				SparseBooleanArray checked = ((AlertDialog) dialog)
						.getListView().getCheckedItemPositions();
				for (int i = 0; i < checked.size(); i++) {
					int position = checked.keyAt(i);
					if (checked.valueAt(i)) {
						isSomethingEnabled = true;
						filtered.add(position);
					}
				}
			} catch (Exception e) {
			}
			activity.typeFilter.setChecked("checked", filtered);
			activity.typeFilter.putExtra("filter_enabled",
					isSomethingEnabled);
			if (isSomethingEnabled) {
				activity.typeEnabled = true;
				activity.typesButton
						.setBackgroundResource(R.drawable.button_icon_3_2_a);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.filters_types_enabled),
						Toast.LENGTH_SHORT).show();
			} else {
				activity.typesButton
						.setBackgroundResource(R.drawable.button_icon_3_1_a);
				Toast.makeText(activity.getApplicationContext(),
						activity.getString(R.string.filters_types_disabled),
						Toast.LENGTH_SHORT).show();
				activity.typeEnabled = false;
			}
			break;
		}
		activity.loadFilterState();
	}
};
