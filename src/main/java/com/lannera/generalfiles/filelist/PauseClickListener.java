/*
 * Sends a stop request for the download id tagged on the tapped pause button, with no
 * confirmation.
 */
package com.lannera.generalfiles.filelist;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    PauseClickListener(FileListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        int id = (int) v.getTag();
        adapter.stopDownload(id);
    }

}
