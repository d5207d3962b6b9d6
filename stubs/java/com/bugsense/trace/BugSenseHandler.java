package com.bugsense.trace;

import android.content.Context;

/**
 * Stand-in for the BugSense crash reporter the app starts. Crash reporting services are not
 * rebuilt here: starting a session and attaching extra data do nothing.
 */
public class BugSenseHandler {
    public static void initAndStartSession(Context context, String apiKey) {
    }

    /**
     * Drops the pair, which BugSense would attach to later crash reports.
     */
    public static void addCrashExtraData(String key, String value) {
    }
}
