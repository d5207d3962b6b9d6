/*
 * Click handler that clears the item's error flag, restarts the download through the download
 * activity and closes the dialog.
 */
package com.lannera.generalfiles;

import android.app.Dialog;
import android.view.View;

import com.lannera.generalfiles.filelist.DownloadItem;

class RetryDownloadClickListener implements View.OnClickListener {
    final ActivityDownload activity;
    final DownloadItem item;
    final Dialog dialog;
    
    RetryDownloadClickListener(ActivityDownload activitydownload, DownloadItem downloaditem, Dialog dialog)
    {
        activity = activitydownload;
        item = downloaditem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The flag is cleared before startDownload so the item is not passed in still marked with
        // an error.
        item.setError(false);
        activity.startDownload(item);
        dialog.dismiss();
    }
}
