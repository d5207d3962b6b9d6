/*
 * Click listener that passes the file detail fragment's fileData to the activity's showVolumes,
 * reading both fields at click time.
 */
package com.lannera.generalfiles;

import android.view.View;

class ShowVolumesClickListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    ShowVolumesClickListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.showVolumes(fragment.fileData);
    }
}
