/*
 * Answers the stop-confirmation dialog for one download id and sends the stop request only when
 * the positive button is pressed.
 */
package com.lannera.generalfiles.filelist;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FileListAdapter adapter;
    private final int id;

    public CancelClickListener(FileListAdapter a, int id) {
        adapter = a;
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Negative and neutral presses fall through and do nothing, and the dialog closes by
        // itself.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                adapter.stopDownload(id);
                break;
        }

    }
}
