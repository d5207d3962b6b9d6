package com.google.android.a.a;

import android.content.Context;

/**
 * Stand-in for the licence verification library's policy (ServerManagedPolicy), under the name
 * the app calls. Inert: the stand-in checker refuses on its own.
 */
public class t {
    public t(Context context, a_2 obfuscator) {
    }
}
