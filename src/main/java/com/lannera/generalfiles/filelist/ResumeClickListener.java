/*
 * Resumes the download whose id getView tagged on the tapped button.
 */
package com.lannera.generalfiles.filelist;

import android.view.View;

class ResumeClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    ResumeClickListener(FileListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        // The tag holds an Integer, which the cast unboxes.
        int id = (int) v.getTag();
        adapter.resumeDownload(id);
    }

}
