/*
 * Reruns the search from the first page in any-words mode when the empty-result button is tapped,
 * then shows the result list again and hides the empty-result view.
 */
package com.lannera.generalfiles;

import android.view.View;

class AnyWordsClickListener implements View.OnClickListener {
	final SearchResultsFragment fragment;
	final View view;

	AnyWordsClickListener(final SearchResultsFragment searchResultsFragment, final View emptyResultView) {
		this.fragment = searchResultsFragment;
		this.view = emptyResultView;
	}

	@Override
	public void onClick(View v) {
		fragment.offset = 0;
		fragment.anyWords = true;
		fragment.requestSearch();
		
		fragment.listView.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
	}
}
