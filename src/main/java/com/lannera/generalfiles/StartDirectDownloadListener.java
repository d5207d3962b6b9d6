/*
 * Starts a DownloadStarter in mode 12, which skips the server request whenever fileRecord already
 * holds a url, whatever the hosting.
 */
package com.lannera.generalfiles;

import android.view.View;

class StartDirectDownloadListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    StartDirectDownloadListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        new DownloadStarter(fragment, 12);
    }
}
