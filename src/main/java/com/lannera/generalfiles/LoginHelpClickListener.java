/*
 * Click listener bound to one search activity at construction; each click calls showLoginInfo on
 * it and does nothing else.
 */
package com.lannera.generalfiles;

import android.view.View;

/**
 * Shows the login information again when clicked. The view is ignored.
 */
class LoginHelpClickListener implements View.OnClickListener {
	final ActivitySearch	activity;

	LoginHelpClickListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoginInfo();
	}
}
