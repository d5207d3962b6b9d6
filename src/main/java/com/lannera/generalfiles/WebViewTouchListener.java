/*
 * Gives the WebView input focus when it is pressed or released, as the fragment also requests at
 * creation.
 */
package com.lannera.generalfiles;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
    final WebBrowserFragment fragment;

    WebViewTouchListener(WebBrowserFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it for scrolling
        // and link taps.
        return false;
    }
}
