package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Play services' GooglePlayServicesClient and its two callback interfaces. Sign-in
 * services are not rebuilt here.
 */
public interface GooglePlayServicesClient {
    /**
     * Only connect and disconnect are declared; the Play services interface also has isConnected
     * and methods to register listeners.
     */
    void connect();

    void disconnect();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
