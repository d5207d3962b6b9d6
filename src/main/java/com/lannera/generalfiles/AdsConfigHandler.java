/*
 * Turns an ads-config result into the app's ads setting, on the handler's thread. Only code 2 is
 * handled. A params content of "1" enables ads and stores showAds as "1"; any other value,
 * including a missing one, disables ads and stores "0". The handling time is then saved and
 * polling restarts.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class AdsConfigHandler extends Handler {
	final ActivitySearch	activity;

	AdsConfigHandler(ActivitySearch activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
			// msg.obj must be a map holding a params map; without that entry the get below throws
			// NullPointerException.
			HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
			HashMap<String, String> params = (HashMap<String, String>) result
					.get("params");
			String enabled = params.get("content");
			if (enabled != null && enabled.equals("1")) {
				activity.downloaderApp.setAdsEnabled(true);
				activity.prefs.saveString("showAds", "1");
			} else {
				activity.downloaderApp.setAdsEnabled(false);
				activity.prefs.saveString("showAds", "0");
			}
			activity.prefs.saveString("initStatsADTimestamp", ""
					+ System.currentTimeMillis());
			activity.startPolling();
			break;
		}
		}
	}
}
