/*
 * Extends Button, unlike the library's +1 button, which is a FrameLayout.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Play services' +1 button. A plain button that a layout can hold; sign-in services
 * are not rebuilt here, so initializing it does nothing.
 */
public class PlusOneButton extends Button {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(PlusClient plusClient, String url, int activityRequestCode) {
    }
}
