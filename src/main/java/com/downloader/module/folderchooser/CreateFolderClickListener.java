/*
 * Handles OK in the folder-name dialog. A blank name or one containing "/" is rejected, and so is
 * an existing folder; each case shows a toast and leaves the dialog open. Otherwise it asks the
 * activity to create the folder and then dismisses the dialog.
 */
package com.downloader.module.folderchooser;

import android.view.View;
import android.widget.Toast;

class CreateFolderClickListener implements View.OnClickListener {
	final DialogShowListener dialogListener;

	CreateFolderClickListener(DialogShowListener listener) {
		dialogListener = listener;
	}

	@Override
	public void onClick(View view) {
		String name = dialogListener.owner.nameInput.getText().toString();
		if (name.trim().contains("/") || name.trim().equals("")) {
			Toast.makeText(dialogListener.owner.getActivity(), "Invalid folder name", Toast.LENGTH_SHORT).show();
		} else if (((ActivityChooser)dialogListener.owner.getActivity()).folderExists(name)){
			Toast.makeText(dialogListener.owner.getActivity(), "Folder already exist", Toast.LENGTH_SHORT).show();
		}else {
			((ActivityChooser)dialogListener.owner.getActivity()).createFolder(name);
			dialogListener.owner.dismiss();
		}
	}

}
