/*
 * Play button handler: builds a PreviewLoader with the fragment's handler as result target; the
 * loader's constructor sends the request itself, so the instance is not kept.
 */
package com.lannera.generalfiles;

import android.view.View;

class PreviewListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    PreviewListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        new PreviewLoader(fragment, fragment.handler);
    }
}
