/*
 * Applies each search reply to the fragment's paging state on the main thread, and clears
 * loadingMore after every code so the scroll listener can ask again.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.DataList;

import java.util.HashMap;

/**
 * Handles search task replies. Code 1 reports a connection error, 2 shows the bad-query dialog and
 * stops paging, and 3 delivers a page.
 */
class SearchResultHandler extends Handler {
	final SearchResultsFragment owner;

	SearchResultHandler(SearchResultsFragment searchResultsFragment) {
		this.owner = searchResultsFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.searchErrorHandler.handleEvent(2);
			break;
		case 2:
			owner.activity.showWrongQueryDialog();
			owner.listView.removeFooterView(owner.footerView);
			break;
		case 3: // search results loaded
			HashMap<String,Object> map = (HashMap<String,Object>) msg.obj;
			// offset advances by limit before the count is read, so after the first page offset is
			// 20 and hasMorePages compares 20 with totalCount.
			owner.offset += owner.limit;
			
			try{
				// If elements_count is missing or not a number, the previous totalCount stays and
				// is logged.
				owner.totalCount = Integer.parseInt((String) map.get("elements_count"));
			} catch(Exception e) {
				owner.logger.logException(e);
			}
			
			if(owner.totalCount>0) {
				DataList dl = (DataList) map.get("files_list");
				owner.fileList.addAll(dl);
				owner.showResults();
				owner.searchErrorHandler.resetCount();
			} else {
				owner.items.clear();
				owner.adapter.notifyDataSetChanged();
				owner.showEmptyResult();
			}
			break;
		}
		owner.loadingMore = false;		
	}
}
