/*
 * Click listener on the file detail screen that builds the file's page address from its d_id and
 * opens it through the activity's openUrl.
 */
package com.lannera.generalfiles;

import android.view.View;

class OpenOnSiteClickListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    OpenOnSiteClickListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        // Opens the file's page on the site, the same address ShareLinkListener shares
        String url = "http://www.sharesite.example/download/" + fragment.fileInfo.getString("d_id");
        fragment.activity.openUrl(url);
    }
}
