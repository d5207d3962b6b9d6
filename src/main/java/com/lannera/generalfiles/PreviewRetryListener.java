/*
 * Retry action that, on confirm, builds a new PreviewLoader from the detail fragment and its
 * handler; the loader is not stored here.
 */
package com.lannera.generalfiles;

import com.lannera.generalfiles.logging.DialogClickListener;

class PreviewRetryListener extends DialogClickListener {
    final FileDetailFragment fragment;

    PreviewRetryListener(FileDetailFragment fragmentdetail) {
        fragment = fragmentdetail;
    }

    @Override
    public void onConfirm() {
        new PreviewLoader(fragment, fragment.handler);
    }
}
