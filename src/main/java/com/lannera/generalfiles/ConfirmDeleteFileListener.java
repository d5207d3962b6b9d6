/*
 * Handles the buttons of a delete prompt for one download. The listener is built with the
 * downloads fragment and the chosen item, and the positive button hands that item to the
 * fragment's deleteDownloadAndFile.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

import com.lannera.generalfiles.filelist.DownloadItem;

        class ConfirmDeleteFileListener implements DialogInterface.OnClickListener {

                final DownloadsFragment fragment;
                /**
                 * The item is fixed at construction, so one listener serves one item; each delete
                 * prompt needs its own instance.
                 */
                final private DownloadItem item;


                public ConfirmDeleteFileListener(DownloadsFragment fragment, DownloadItem item) {
                        this.fragment = fragment;
                        this.item = item;
                }


                @Override
                public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes the item. Negative is an explicit no-op,
                        // and any other value, such as neutral, matches no case and also does
                        // nothing.
                        switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                        fragment.deleteDownloadAndFile(item);
                                break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                }
        }
