package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.c;
import com.google.android.gms.common.d;

/**
 * Stand-in for Play services' PlusClient.Builder, under the name the app calls.
 */
public class b_2 {
    public b_2(Context context, c connectionCallbacks, d connectionFailedListener) {
    }

    /** clearScopes() */
    public b_2 a() {
        return this;
    }

    /** build() */
    public a_2 b() {
        return new a_2();
    }
}
