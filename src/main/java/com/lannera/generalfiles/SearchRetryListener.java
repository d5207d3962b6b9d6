/*
 * Confirm action bound at construction to one search results fragment; the fragment's own state
 * decides what is requested.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.logging.DialogClickListener;

class SearchRetryListener extends DialogClickListener {
	final SearchResultsFragment fragment;

	SearchRetryListener(final SearchResultsFragment searchResultsFragment) {
		this.fragment = searchResultsFragment;
	}

	@Override
	public void onConfirm() {
		// On confirm, repeats the search with the current offset, filters and word mode.
		fragment.requestSearch();
	}
}
