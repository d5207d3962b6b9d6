package com.lannera.generalfiles;

import com.lannera.generalfiles.logging.DialogClickListener;

/**
 * On confirmation, reloads the fragment with the activity's stored captcha listener, arguments and
 * tag.
 */
class ReloadCallback extends DialogClickListener {
	final ActivitySearch	activity;

	ReloadCallback(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.reloadFragment(activity.captchaListener, activity.fragmentArgs,
				activity.fragmentTag);
	}
};
