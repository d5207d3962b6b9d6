/*
 * Confirming the dialog runs the activity's loadSavedFilters; no other callback is overridden
 * here.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.logging.DialogClickListener;

class LoadFiltersListener extends DialogClickListener {
	final ActivitySearch	activity;

	LoadFiltersListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.loadSavedFilters();
	}
};
