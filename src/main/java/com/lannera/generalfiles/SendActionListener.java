package com.lannera.generalfiles;

import android.view.View;

class SendActionListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    SendActionListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.showVolumes(fragment.fileData);
    }
}
