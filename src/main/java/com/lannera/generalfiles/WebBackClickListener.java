/*
 * Handles the back button of a WebBrowserFragment. On click it steps the given WebView one page
 * back in its history and shows the fragment's progress bar while that earlier page loads.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.webkit.WebView;

class WebBackClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;
    private final WebView webView;

    WebBackClickListener(WebBrowserFragment fragment, WebView webView) {
        super();
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // At the start of history this does nothing. The bar is shown only when navigation
        // happens, and onPageFinished hides it again.
        if (webView.canGoBack()) {
            webView.goBack();
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
