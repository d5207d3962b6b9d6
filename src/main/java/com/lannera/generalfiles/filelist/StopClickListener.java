/*
 * Asks for confirmation before stopping the download tagged on the tapped button; a yes reaches
 * stopDownload through CancelClickListener.
 */
package com.lannera.generalfiles.filelist;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class StopClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    StopClickListener(FileListAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        String msg = adapter.context.getString(R.string.really_stop_downloading_file);
        adapter.showConfirmDialog(msg,(int) v.getTag()).show();
    }

}
