package com.lannera.generalfiles;

import com.lannera.generalfiles.filelist.DownloadItem;

/**
 * Callbacks from the file screens to their host, keyed by item id or by a DownloadItem.
 */
interface FileActionCallback
{
	void onBackPressed();
	
	void onItemUpdated(int id, String text);
	void onItemRemoved(int id);
	
	void bindFile(DownloadItem fileModel);
	void selectItem(DownloadItem fileModel);
	void updateFile(DownloadItem fileModel);
	
	void onItemSelected(int id);
}
