package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult. Sign-in services are not rebuilt here; nothing
 * reads this class.
 */
public class ConnectionResult {
}
