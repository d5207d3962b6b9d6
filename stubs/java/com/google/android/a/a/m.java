package com.google.android.a.a;

/**
 * Stand-in for the licence verification library's callback interface (LicenseCheckerCallback),
 * under the name the app calls. The library is not served by any registry.
 */
public interface m {
    /** allow(reason) */
    void a(int reason);

    /** dontAllow(reason) */
    void b(int reason);

    /** applicationError(errorCode) */
    void c(int errorCode);
}
