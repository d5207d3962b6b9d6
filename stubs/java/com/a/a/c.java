package com.a.a;

import android.content.Context;

/**
 * Stand-in for the crash reporter the app starts (its names as the app calls them). Crash
 * reporting services are not rebuilt here: starting a session and attaching extra data do nothing.
 */
public class c {
    /** initAndStartSession(Context, apiKey) */
    public static void a(Context context, String apiKey) {
    }

    /** addCrashExtraData(key, value) */
    public static void a(String key, String value) {
    }
}
