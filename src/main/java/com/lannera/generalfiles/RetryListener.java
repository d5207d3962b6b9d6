/*
 * When the dialog is confirmed, starts a DownloadStarter in mode 11, the same request the plain
 * download button makes.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.logging.DialogClickListener;

class RetryListener extends DialogClickListener {
    final FileDetailFragment fragment;

    RetryListener(FileDetailFragment fragmentdetail) {
        fragment = fragmentdetail;
    }

    @Override
    public void onConfirm() {
        new DownloadStarter(fragment, 11);
    }
}
