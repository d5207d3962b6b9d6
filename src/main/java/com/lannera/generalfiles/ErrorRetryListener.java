/*
 * Each instance holds a fragment, one download item and the dialog showing that item, all fixed at
 * construction. Every such dialog therefore needs its own listener. The only use of the dialog is
 * to dismiss it after the restart.
 */
package com.lannera.generalfiles;

import android.app.Dialog;
import android.view.View;

import com.lannera.generalfiles.filelist.DownloadItem;

        /**
         * Closes the dialog after clearing the item's active flag and passing the item to the
         * adapter's startDownload.
         */
        class ErrorRetryListener implements View.OnClickListener {
                final DownloadsFragment fragment;
                final DownloadItem item;
                final Dialog dialog;


                ErrorRetryListener(DownloadsFragment fragment, DownloadItem item, Dialog dialog) {
                        this.fragment = fragment;
                        this.item = item;
                        this.dialog = dialog;
                }


                @Override
                public void onClick(View v) {
                        // The flag is cleared before startDownload, so the adapter always receives
                        // the item as inactive.
                        item.setActive(false);
                        // The adapter is read from the fragment at click time, so if the fragment
                        // has replaced its adapter, the current one is used.
                        fragment.adapter.startDownload(item);

                        // Runs only if startDownload returns normally; if it throws, the dialog
                        // stays open.
                        dialog.dismiss();
                }
        }
