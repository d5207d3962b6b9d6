/*
 * Dialog button listener that reads the text typed into the captcha_text field of the given view.
 * It passes that text, with the challenge data and the follow-up listener, to the activity's
 * checkCaptcha. The view must be the dialog content that holds that EditText.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;

import com.lannera.generalfiles.data.CaptchaData;
import com.lannera.generalfilesdonate.R;

class CaptchaSubmitListener implements DialogInterface.OnClickListener {
	final ActivitySearch	activity;
	final View				view;
	final OnClickListener	okListener;
	final CaptchaData		captchaData;

	CaptchaSubmitListener(ActivitySearch activity, View view,
			OnClickListener okListener, CaptchaData captchaData) {
		this.activity = activity;
		this.view = view;
		this.okListener = okListener;
		this.captchaData = captchaData;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText inputText = (EditText) view.findViewById(R.id.captcha_text);
		// The raw text is used untrimmed, so empty input reaches checkCaptcha as an empty string.
		String captcha = inputText.getText().toString();
		activity.checkCaptcha(okListener, captchaData, captcha);
	}
}
