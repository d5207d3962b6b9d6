/*
 * Handles the delete-all confirmation dialog. Only the positive button acts: it makes the fragment
 * stop running downloads and delete every download with its file and database row.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

	final DownloadsFragment fragment;
	
	DeleteAllConfirmListener(DownloadsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			fragment.clearAllDownloads();
			break;
		}
	}
}
