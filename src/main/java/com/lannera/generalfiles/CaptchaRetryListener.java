/*
 * Retry action for a captcha check. It reuses the three captcha fields that ActivitySearch kept
 * from the last attempt, so they must still be set when the user confirms.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.logging.DialogClickListener;

/**
 * On confirmation, checks the stored captcha answer again with the activity's stored captcha
 * listener and data.
 */
class CaptchaRetryListener extends DialogClickListener {
	final ActivitySearch	activity;

	CaptchaRetryListener(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.checkCaptcha(activity.captchaListener, activity.captchaData,
				activity.captchaText);
	}
};
