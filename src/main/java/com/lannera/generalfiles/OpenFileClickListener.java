/*
 * Click listener for a dialog about one download. It passes the download to the activity's
 * openFile and then closes the dialog.
 */
package com.lannera.generalfiles;

import android.app.Dialog;
import android.view.View;

import com.lannera.generalfiles.filelist.DownloadItem;

        class OpenFileClickListener implements View.OnClickListener {
                final ActivityDownload activity;
                /**
                 * The item and dialog are fixed per instance, so each dialog built for a download
                 * needs its own listener.
                 */
                final DownloadItem item;
                final Dialog dialog;


                OpenFileClickListener(ActivityDownload activity, DownloadItem item, Dialog dialog) {
                        this.activity = activity;
                        this.item = item;
                        this.dialog = dialog;
                }


                @Override
                public void onClick(View v) {
                        // Passes the download itself; the dialog closes only after openFile
                        // returns.
                        activity.openFile(item);
                        dialog.dismiss();
                }
        }
