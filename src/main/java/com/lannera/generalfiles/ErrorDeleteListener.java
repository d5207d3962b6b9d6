/*
 * Handles the error dialog's delete button. It passes the file's URL to reportBrokenLink, removes
 * the download from the shared list and refreshes the adapter, then deletes the saved file and the
 * database row before closing the dialog.
 */
package com.lannera.generalfiles;

import android.app.Dialog;
import android.view.View;

import com.lannera.generalfiles.filelist.DownloadItem;

class ErrorDeleteListener implements View.OnClickListener {
	
	final DownloadsFragment fragment;
	
	final DownloadItem item;
	
	final Dialog dialog;
	
	ErrorDeleteListener(DownloadsFragment fragment, DownloadItem item, Dialog dialog) {
		this.fragment = fragment;
		this.item = item;
		this.dialog = dialog;
	}
	

	@Override
	public void onClick(View v) {
		fragment.reportBrokenLink(item.getFile().getUrl());
		
		fragment.application.removeDownload(item);
		fragment.adapter.notifyDataSetChanged();
		
		fragment.application.deleteFile(item.getSavePath(), item.getFile().getName());
		fragment.application.getDatabase().deleteFile(item.getId());
		dialog.dismiss();
	}
}
