package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.CaptchaData;

/**
 * Drives the captcha flow. Code 1 reports a connection error, code 2 shows the challenge dialog,
 * and code 3 confirms and then resets the error count.
 */
class ResultHandler extends Handler {
	final ActivitySearch	activity;

	ResultHandler(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.dialogErrorHandler.handleEvent(2);
			break;
		case 2:
			CaptchaData captchaData = (CaptchaData) msg.obj;
			activity.showCaptchaDialog(activity.captchaListener, captchaData);
			break;
		case 3:
			activity.captchaListener.onConfirm();
			activity.dialogErrorHandler.resetCount();
			break;
		}
	}
};
