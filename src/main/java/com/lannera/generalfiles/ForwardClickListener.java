/*
 * Moves the fragment's WebView forward in its history when the forward button is pressed.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.webkit.WebView;

class ForwardClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;
    final WebView webView;

    ForwardClickListener(WebBrowserFragment fragment, WebView webView) {
        super();
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // With no forward entry the click does nothing, so the progress bar appears only when a
        // load really starts.
        if (webView.canGoForward()) {
            webView.goForward();
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
