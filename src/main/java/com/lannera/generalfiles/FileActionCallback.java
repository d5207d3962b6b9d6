/*
 * Callback contract for back navigation and per-download actions: showing an error, stopping or
 * resuming by integer id, and deleting, opening or sharing an item.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.filelist.DownloadItem;

interface FileActionCallback
{
	void onBackPressed();
	
	void showDownloadError(int id, String text);
	void stopDownload(int id);
	
	void confirmDeleteFile(DownloadItem fileModel);
	void openFile(DownloadItem fileModel);
	void shareFile(DownloadItem fileModel);
	
	void resumeDownload(int id);
}
