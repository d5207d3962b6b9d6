/*
 * On click, starts a new DownloadStarter in mode 11, which reuses a cached url only for "direct
 * link" hosting.
 */
package com.lannera.generalfiles;

import android.view.View;

class RetryDownloadListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    RetryDownloadListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        new DownloadStarter(fragment, 11);
    }
}
