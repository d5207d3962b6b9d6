package com.google.analytics.tracking.android;

import android.app.Activity;

/**
 * Stand-in for the Analytics v2 EasyTracker. Analytics services are not rebuilt here: tracking
 * calls do nothing.
 */
public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The activity is neither kept nor reported; EasyTracker would send a screen view for it.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
