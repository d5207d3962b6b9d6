/*
 * Handles the error dialog's report button: it passes the failed file's URL to reportBrokenLink,
 * which starts a ReportTask tagged broken, then closes the dialog without touching the download.
 */
package com.lannera.generalfiles;

import android.app.Dialog;
import android.view.View;

import com.lannera.generalfiles.filelist.DownloadItem;

class ErrorReportListener implements View.OnClickListener {
	
	final DownloadsFragment fragment;
	
	final DownloadItem item;
	
	final Dialog dialog;
	
	ErrorReportListener(DownloadsFragment fragment, DownloadItem item, Dialog dialog) {
		this.fragment = fragment;
		this.item = item;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		fragment.reportBrokenLink(item.getFile().getUrl());
		dialog.dismiss();
	}
}
