/*
 * Click handler that reports the item's url as broken, removes the download from the app, deletes
 * its saved file and its database row, and then closes the dialog.
 */
package com.lannera.generalfiles;

import android.app.Dialog;
import android.view.View;

import com.lannera.generalfiles.filelist.DownloadItem;

class ReportAndDeleteListener implements View.OnClickListener {
    final ActivityDownload activity;
    final DownloadItem item;
    final Dialog dialog;
    
    ReportAndDeleteListener(ActivityDownload activitydownload, DownloadItem downloaditem, Dialog dialog)
    {
        activity = activitydownload;
        item = downloaditem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Reporting goes first, while the item's file data is still intact; each later step runs
        // only if the one before it returned normally.
        activity.reportBrokenLink(item.getFile().getUrl());
        activity.app.removeDownload(item);
        activity.app.deleteFile(item.getSavePath(), item.getFile().getName());
        activity.app.getDatabase().deleteFile(item.getId());
        dialog.dismiss();
    }
}
