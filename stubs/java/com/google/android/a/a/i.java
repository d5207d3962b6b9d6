package com.google.android.a.a;

import android.content.Context;

/**
 * Stand-in for the licence verification library's checker (LicenseChecker), under the name the
 * app calls. There is no licensing service here, so it always refuses: every check answers
 * dontAllow(NOT_LICENSED). It never allows, and it does not read the key.
 */
public class i {
    /** Policy.NOT_LICENSED */
    public static final int NOT_LICENSED = 0x0231;

    public i(Context context, t policy, String encodedPublicKey) {
    }

    /** checkAccess(callback) */
    public synchronized void a(m callback) {
        // The refusal reaches the callback before a(m) returns, on the calling thread;
        // LicenseChecker answers later, from its own background thread.
        callback.b(NOT_LICENSED);
    }

    /** onDestroy() */
    public synchronized void a() {
    }
}
