/*
 * Timer job that reads ads_timer as a start time in epoch milliseconds. With no value it cancels
 * pollTimer. Once more than 30 seconds have passed, it deletes the key, posts codes 4 and then 5
 * to responseHandler, and cancels the timer.
 */
package com.lannera.generalfiles;

import java.util.TimerTask;

class AdsTimerTask extends TimerTask {
	final ActivitySearch	activity;

	AdsTimerTask(ActivitySearch activity) {
		this.activity = activity;
	}

	public void run() {
		String adsTimerValue = activity.prefs.getValue("ads_timer");
		if (adsTimerValue == null || adsTimerValue.equals("")) {
			activity.pollTimer.cancel();
			activity.pollTimer = null;
		} else {
			Long timerValue = Long.valueOf(adsTimerValue);
			Long elapsedValue = System.currentTimeMillis() - timerValue;
			// Example: a stored 1000 and a current time of 32000 give 31000 ms, which is past
			// 30000.
			if (elapsedValue > 30 * 1000) {
				activity.prefs.deleteKey("ads_timer");
				activity.responseHandler
						.sendEmptyMessage(4);
				activity.responseHandler
						.sendEmptyMessage(5);
				activity.pollTimer.cancel();
				activity.pollTimer = null;
			}
		}
	}
};
