package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult, under the name the app calls. Sign-in services
 * are not rebuilt here; nothing reads this class.
 */
public class a_2 {
}
