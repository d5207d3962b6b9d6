/*
 * Acts on the result of resolving a download link, on the main thread. Code 0 carries the resolved
 * link in obj and opens it as a download if the network is up, or shows a toast if not. Code 1
 * reports the file proxy as broken and opens the file's page in the web view, and code 2 opens
 * that page directly.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

class DownloadResultHandler extends Handler {
	
	final DownloadMessageHandler owner;
	
	DownloadResultHandler(DownloadMessageHandler downloadMessageHandler) {
		owner = downloadMessageHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		// These fields come from the fragment's fileInfo, which DownloadMessageHandler replaced
		// with the loaded file before starting the resolve task.
		String name = owner.owner.owner.fileInfo.getString("name");
		String d_id = owner.owner.owner.fileInfo.getString("d_id");
		String hosting = owner.owner.owner.fileInfo.getString("hosting");
		String type_txt = owner.owner.owner.fileInfo.getString("type_txt");
		
		switch (msg.what) {
		case 0:
			String data = (String)msg.obj;
			View downloadButton = owner.owner.owner.rootView.findViewById(R.id.Button02);
			// The download button stays unclickable until EnableButtonTask runs 400 ms later,
			// whether or not the download opened.
			downloadButton.setClickable(false);
			if (DownloaderApplication.isNetworkAvailable(owner.owner.owner.activity, true)) {
				owner.owner.owner.activity.openDownload(data, name, d_id, type_txt);
			} else {
				Toast.makeText(owner.owner.owner.activity, owner.owner.owner.getString(R.string.internet_error), Toast.LENGTH_LONG).show();
			}
			
			new Handler().postDelayed(new EnableButtonTask(this), 400);
			break;
		case 2:
			owner.owner.owner.activity.showWebView(owner.owner.owner.fileInfo.getString("url"), name, d_id, type_txt);
			break;
		case 1:
			Toast.makeText(owner.owner.owner.activity, owner.owner.owner.getString(R.string.reopen_file_in_browser_msg), Toast.LENGTH_LONG).show();
			new FileDetailReportTask(owner.owner.owner, owner.owner.owner.fileInfo.getString("d_id"), "fileproxy_broken").execute();
			owner.owner.owner.activity.showWebView(owner.owner.owner.fileInfo.getString("url"), name, d_id, type_txt);
			break;
		}
	}
}
