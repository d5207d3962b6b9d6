/*
 * Resets the activity's exitPressed flag to false whenever it runs.
 */
package com.lannera.generalfiles;

class ClearFlagRunnable implements Runnable {
	final ActivitySearch	activity;

	ClearFlagRunnable(ActivitySearch activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPressed = false;
	}
}
