/*
 * Handles the answer to a delete confirmation dialog for one pending download item.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

import com.lannera.generalfiles.filelist.DownloadItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ActivityDownload activity;

    public DeleteConfirmListener(ActivityDownload activity, DownloadItem pendingItem) {
        this.activity = activity;
        this.pendingItem = pendingItem;
    }

    private final DownloadItem pendingItem;



    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts, removing the item first and then returning to the
        // download list; any other button leaves the download untouched.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.removeDownload(pendingItem);
                activity.showDownloadListScreen();
                break;
        }
    }
}
