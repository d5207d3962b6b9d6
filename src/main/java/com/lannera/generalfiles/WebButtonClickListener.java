package com.lannera.generalfiles;

import android.view.View;

class WebButtonClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;
    private final String url;

    WebButtonClickListener(WebBrowserFragment instance, String url) {
        super();
        fragment = instance;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Opens the original file page in the external browser.
        fragment.searchActivity.openUrl(url);
    }
}
