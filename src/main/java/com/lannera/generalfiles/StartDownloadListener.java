/*
 * Starts a DownloadStarter in mode 11; a cached url is reused only when the hosting is "direct
 * link".
 */
package com.lannera.generalfiles;

import android.view.View;

class StartDownloadListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    StartDownloadListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        new DownloadStarter(fragment, 11);
    }
}
