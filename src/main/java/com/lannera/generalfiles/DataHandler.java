/*
 * Copies three lists out of the result map into activity fields and gives the type list to
 * downloaderApp as its data store. loadFilterState runs after each assignment, so the filter state
 * is reloaded three times per message.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;

import com.lannera.generalfiles.data.DataList;

import java.util.HashMap;

/**
 * Runs on the handler's thread. Code 1 reports a connection error, code 2 installs the
 * filter lists, and any other code is ignored.
 */
class DataHandler extends Handler {
	final ActivitySearch	activity;

	DataHandler(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.errorHandler.handleEvent(2);
			break;
		case 2:
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			activity.hostingFilter = (DataList) map.get("hostingsList");
			activity.loadFilterState();
			activity.typeFilter = (DataList) map.get("extensionsTypesList");
			activity.downloaderApp.setDataStore(activity.typeFilter);
			activity.loadFilterState();
			activity.fileProxyData = (DataList) map
					.get("hostingsFileproxyList");

			// Only the generalfilespro package rebuilds directLinkFilter from the proxy list; any
			// other package keeps its current direct-link filter.
			if (activity.getPackageName().equals(
					"com.lannera.generalfilespro")) {
				activity.directLinkFilter = activity
						.createDefaultFilter(activity.fileProxyData);
			}
			activity.loadFilterState();
			break;
		}
	}
};
