/*
 * Reloads the current page of the fragment's WebView when the reload button is pressed.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.webkit.WebView;

class ReloadClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;
    private final WebView webView;

    ReloadClickListener(WebBrowserFragment fragment, WebView webView) {
        super();
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        // Loading getUrl() again starts a fresh request for the current address, and the bar is
        // shown until onPageFinished hides it.
        webView.loadUrl(webView.getUrl());
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
