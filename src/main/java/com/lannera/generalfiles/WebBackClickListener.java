package com.lannera.generalfiles;

import android.view.View;
import android.webkit.WebView;

class WebBackClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;
    private final WebView i;

    WebBackClickListener(WebBrowserFragment instance, WebView i) {
        super();
        fragment = instance;
        this.i = i;
    }

    @Override
    public void onClick(View v) {
        // At the start of history this does nothing. The bar is shown only when navigation
        // happens, and onPageFinished hides it again.
        if (i.canGoBack()) {
            i.goBack();
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
