package com.google.android.gms.common;

/**
 * Stand-in for Play services' GooglePlayServicesClient.OnConnectionFailedListener, under the name
 * the app calls.
 */
public interface d {
    /** onConnectionFailed(ConnectionResult) */
    void a(a_2 result);
}
