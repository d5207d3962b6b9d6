package com.lannera.generalfiles;

import android.view.View;
import android.webkit.WebView;

class ForwardClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;
    final WebView i;

    ForwardClickListener(WebBrowserFragment instance, WebView i) {
        super();
        this.fragment = instance;
        this.i = i;
    }

    @Override
    public void onClick(View v) {
        // At the end of history this does nothing. The bar is shown only when navigation happens,
        // and onPageFinished hides it.
        if (i.canGoForward()) {
            i.goForward();
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
