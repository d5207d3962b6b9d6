/*
 * Shares the file's download page. The link is a fixed download prefix plus the file's d_id,
 * passed with its name, an empty third argument and fileType to the activity's shareLink.
 */
package com.lannera.generalfiles;

import android.view.View;

class ShareLinkListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    ShareLinkListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        String url = "http://www.sharesite.example/download/" + fragment.fileInfo.getString("d_id");
        String name = fragment.fileInfo.getString("name");
        fragment.activity.shareLink(url, name, "", fragment.fileType);
    }
}
