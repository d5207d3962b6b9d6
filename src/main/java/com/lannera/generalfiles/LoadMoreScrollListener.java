/*
 * Asks for the next page of search results when the list is scrolled to its last item, unless a
 * request is running or offset has reached totalCount.
 */
package com.lannera.generalfiles;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final SearchResultsFragment fragment;

	LoadMoreScrollListener(SearchResultsFragment searchResultsFragment) {
		fragment = searchResultsFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// visibleItemCount > 0 keeps an empty list, where 0 + 0 equals a total of 0, from counting
		// as the end.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) { // end
																		// of
																		// list
																		// reached
			if (!fragment.loadingMore && fragment.hasMorePages()) {
				// query search from next page
				try {
					fragment.requestSearch();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
	}
}
