package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Play services' GooglePlayServicesClient.ConnectionCallbacks, under the name the
 * app calls.
 */
public interface c {
    /** onConnected(Bundle) */
    void a(Bundle connectionHint);

    /** onDisconnected() */
    void j();
}
