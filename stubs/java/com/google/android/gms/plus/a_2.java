package com.google.android.gms.plus;

/**
 * Stand-in for Play services' PlusClient (Google+ sign-in), under the name the app calls.
 * Sign-in services are not rebuilt here: connecting and disconnecting do nothing.
 */
public class a_2 {
    /** connect() */
    public void a() {
    }

    /** disconnect() */
    public void c() {
    }
}
