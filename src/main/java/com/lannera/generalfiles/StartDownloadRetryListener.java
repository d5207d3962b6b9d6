/*
 * Dialog button listener that, on positive only, starts a download with the file name,
 * description, hosting name and type held by the detail fragment; other buttons do nothing here.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

class StartDownloadRetryListener implements android.content.DialogInterface.OnClickListener {
    final FileDetailFragment fragment;

    StartDownloadRetryListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE: 
                // The four fields are read when the button is pressed, so they must still hold the
                // values to retry with.
                fragment.startDownload(fragment.fileName, fragment.fileDescription, fragment.hostingName, fragment.fileType);
                break;
            default:
                break;
        }
    }
}
