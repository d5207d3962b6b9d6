/*
 * Receives the category lists from HomeFilesTask on the main thread and passes each present one to
 * showCategory in order 1 to 6, so the lowest-numbered list in the reply becomes the one shown.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.DataList;

import java.util.HashMap;

class StartPageHandler extends Handler {
	final StartPageFragment startPage;

	StartPageHandler(final StartPageFragment startPageFragment) {
		this.startPage = startPageFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3: // categories loaded				
			HashMap<String,DataList> map = (HashMap<String,DataList>) msg.obj;
			// Each field is assigned even when its key is absent; a null list leaves that button
			// hidden and unbound to data.
			startPage.latestAddedFiles = map.get("latestAddedFiles");
			if (startPage.latestAddedFiles != null) {
				startPage.showCategory(1, startPage.latestAddedButton, startPage.latestAddedFiles);
			}
			startPage.hotFiles = map.get("hotFiles");
			if (startPage.hotFiles != null) {
				startPage.showCategory(2, startPage.hotFilesButton, startPage.hotFiles);
			}
			startPage.mostDownloadedFiles = map.get("mostDownloadedFiles");
			if (startPage.mostDownloadedFiles != null) {
				startPage.showCategory(3, startPage.mostDownloadedFilesButton, startPage.mostDownloadedFiles);
			}
			// These three keys have no "Files" suffix, unlike the first three.
			startPage.mostDownloadedMp3Files = map.get("mostDownloadedMp3");
			if (startPage.mostDownloadedMp3Files != null) {
				startPage.showCategory(4, startPage.mostDownloadedMp3Button, startPage.mostDownloadedMp3Files);
			}
			startPage.mostDownloaded3gpFiles = map.get("mostDownloaded3gp");
			if (startPage.mostDownloaded3gpFiles != null) {
				startPage.showCategory(5, startPage.mostDownloaded3gpButton, startPage.mostDownloaded3gpFiles);
			}
			startPage.mostDownloadedAviFiles = map.get("mostDownloadedAvi");
			if (startPage.mostDownloadedAviFiles != null) {
				startPage.showCategory(6, startPage.mostDownloadedAviButton, startPage.mostDownloadedAviFiles);
			}
			break;
		}
	}
}
