/*
 * Click listener bound to one URL, fixed at construction. On click it hands that URL to the
 * fragment's searchActivity.openUrl, whatever view was clicked.
 */
package com.lannera.generalfiles;

import android.view.View;

class WebButtonClickListener implements View.OnClickListener {
    final WebBrowserFragment fragment;
    private final String url;

    WebButtonClickListener(WebBrowserFragment fragment, String url) {
        super();
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Opens the original file page in the external browser.
        fragment.searchActivity.openUrl(url);
    }
}
