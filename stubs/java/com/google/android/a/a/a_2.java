package com.google.android.a.a;

/**
 * Stand-in for the licence verification library's obfuscator (AESObfuscator), under the name the
 * app calls. Inert.
 */
public class a_2 {
    /**
     * The salt, application id and device id are all ignored.
     */
    public a_2(byte[] salt, String applicationId, String deviceId) {
    }
}
