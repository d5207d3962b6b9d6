/*
 * Keeps navigation inside the fragment's WebView and shows the fragment's progress bar while a
 * page loads, hiding it once loading finishes.
 */
package com.lannera.generalfiles;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FileWebViewClient extends WebViewClient {
    final WebBrowserFragment fragment;

    FileWebViewClient(WebBrowserFragment fragment) {
        super();
        this.fragment = fragment;
    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the URL in this same view and returns true so WebView does not handle it again;
        // the bar is shown before onPageStarted fires.
        view.loadUrl(url);
        fragment.progressBar.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        fragment.progressBar.setVisibility(View.VISIBLE); // show loading
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // INVISIBLE keeps the bar's layout space, so the page does not shift when it hides.
        fragment.progressBar.setVisibility(View.INVISIBLE); // hide
    }
}
