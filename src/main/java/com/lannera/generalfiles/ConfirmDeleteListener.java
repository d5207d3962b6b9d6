/*
 * Handles the answer to a delete-confirmation dialog for one DownloadItem. The item is removed
 * through the fragment only when the positive button was pressed.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

import com.lannera.generalfiles.filelist.DownloadItem;

        class ConfirmDeleteListener implements DialogInterface.OnClickListener {
                final DownloadsFragment fragment;
                final DownloadItem item;


                ConfirmDeleteListener(DownloadsFragment fragment, DownloadItem item) {
                        this.fragment = fragment;
                        this.item = item;
                }


                @Override
                public void onClick(DialogInterface dialog, int which) {
                        // The negative, neutral or any other button index leaves the item in
                        // place.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                fragment.removeDownload(item);
                        }
                }
        }
