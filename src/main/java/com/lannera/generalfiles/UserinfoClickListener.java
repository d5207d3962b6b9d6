/*
 * Starts ActivityUserinfo from the search activity on every click, with no offline check and no
 * extras.
 */
package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

class UserinfoClickListener implements View.OnClickListener {
	final ActivitySearch	activity;

	UserinfoClickListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, ActivityUserinfo.class);
		activity.startActivity(i);
	}
};
