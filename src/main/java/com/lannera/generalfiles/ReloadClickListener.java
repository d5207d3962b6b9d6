package com.lannera.generalfiles;

import android.view.View;
import android.webkit.WebView;

class ReloadClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;
    private final WebView i;

    ReloadClickListener(WebBrowserFragment instance, WebView i) {
        super();
        fragment = instance;
        this.i = i;
    }

    @Override
    public void onClick(View v) {
        // Reloads by loading the current URL again. The bar stays visible until onPageFinished.
        i.loadUrl(i.getUrl());
        fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
