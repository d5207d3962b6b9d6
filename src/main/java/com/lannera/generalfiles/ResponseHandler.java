/*
 * Applies login and ads responses to the activity on the handler's thread. Code 2 loads the
 * account, the direct-link lists and the bonus descriptions from the map, reports the login and
 * refreshes file info. Codes 1 and 3 set auth state 3, code 4 sets state 4, and code 5 may show
 * ads. Code 3 also restarts the ads timer and enables ads.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.DataList;
import com.lannera.generalfiles.data.UserData;

import java.util.HashMap;

class ResponseHandler extends Handler {
	final ActivitySearch	activity;

	ResponseHandler(ActivitySearch activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// This runs for every code, so only code 2 can set userAccount and defaultDirectLinkFilter
		// again; every other code leaves both null with a fresh directLinkFilter.
		activity.userAccount = null;
		activity.defaultDirectLinkFilter = null;
		activity.directLinkFilter = activity.createDirectLinkFilter();
		switch (msg.what) {
		case 2:
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			activity.downloaderApp.setMap(map);
			activity.userAccount = (UserData) map.get("userModel");
			activity.defaultDirectLinkFilter = (DataList) map
					.get("fileProxyList");
			// The raw proxy list is replaced by the filter built from it.
			activity.defaultDirectLinkFilter = activity
					.createDefaultFilter(activity.defaultDirectLinkFilter);
			activity.bonusDescData = (DataList) map.get("bonusDesc");
			activity.onLoginResult(activity.userAccount);
			activity.refreshFileInfo();
			break;
		case 1:
			activity.loginState
					.setAuthState(3);
			break;
		case 3:
			activity.loginState
					.setAuthState(3);
			activity.downloaderApp.updateAdsTimer();
			activity.downloaderApp.setAdsEnabled(true);
			activity.adsShown = false;
			if (activity
					.getPackageName()
					.equals("com.lannera.generalfiles"))
				activity.startPolling();
			break;
		case 5:
			if (activity
					.getPackageName()
					.equals("com.lannera.generalfiles"))
				activity.showAds();
			break;
		case 4:
			activity.loginState.setAuthState(4);
			break;
		}
	}
};
