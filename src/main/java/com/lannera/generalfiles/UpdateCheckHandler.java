/*
 * On code 2, builds an AdPopupPrompt from the map's type number and params, schedules it, then
 * records the time in checkForUpdate. Other codes are ignored. The type entry must be an Integer
 * or the cast throws ClassCastException.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.prompt.AdPopupPrompt;

import java.util.HashMap;

class UpdateCheckHandler extends Handler {
	final ActivitySearch	activity;

	UpdateCheckHandler(ActivitySearch activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			Integer caseNumber = (Integer) map.get("type");
			HashMap<String, String> params = (HashMap<String, String>) map
					.get("params");
			new AdPopupPrompt(activity, caseNumber, params).scheduleShow();
			// Written once the prompt is scheduled, as epoch milliseconds in decimal text.
			activity.prefs.saveString("checkForUpdate", ""
					+ System.currentTimeMillis());
			break;
		}
		}
	}
}
