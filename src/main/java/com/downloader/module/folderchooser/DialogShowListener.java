/*
 * Runs once the dialog is shown, when getButton can return the OK button. It replaces OK's click
 * handling, so the dialog no longer closes on every press.
 */
package com.downloader.module.folderchooser;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
	final AlertDialog dialog;
	final FolderNameDialog owner;

	DialogShowListener(FolderNameDialog owner, AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CreateFolderClickListener(this));
	}
}
