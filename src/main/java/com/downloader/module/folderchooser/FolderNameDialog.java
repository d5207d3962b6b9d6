package com.downloader.module.folderchooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

/**
 * Asks for a new folder name. Its host activity must be an ActivityChooser.
 */
public class FolderNameDialog extends DialogFragment {
	EditText nameInput;

	@Override
	public Dialog onCreateDialog(Bundle save) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setTitle("Folder name")
			.setNegativeButton("Cancel", null)
			.setPositiveButton("OK", null);
		// Single-line input keeps line breaks out of the folder name.
		nameInput = new EditText(getActivity());
		nameInput.setSingleLine(true);
		builder.setView(nameInput);
		AlertDialog dialog = builder.create();
		// The positive button gets its own listener once shown, so an invalid name keeps the dialog open
		dialog.setOnShowListener(new DialogShowListener(this, dialog));
		return dialog;
	}
	
}
