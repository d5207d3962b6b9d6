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
        String s = (new StringBuilder()).append("http://www.sharesite.example/download/").append(fragment.fileInfo.getString("d_id")).toString();
        String s1 = fragment.fileInfo.getString("name");
        fragment.activity.shareLink(s, s1, "", fragment.fileType);
    }
}
