/*
 * Applies the sort option picked from a dialog's list. The chosen index selects a SortOrder, which
 * is saved under the "downloads_sort_by" setting and passed to the adapter before the dialog
 * closes.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;
import android.util.Log;

import com.lannera.generalfiles.filelist.SortOrder;

        class SortDialogListener implements DialogInterface.OnClickListener {
                final DownloadsFragment fragment;


                SortDialogListener(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }


                @Override
                public void onClick(DialogInterface dialog, int which) {
                        Log.e(getClass().getName(), "" + which);

                        // The dialog's items must be listed in SortOrder's declaration order. An
                        // index outside values() throws ArrayIndexOutOfBoundsException.
                        SortOrder sortOrder = SortOrder.values()[which];
                        fragment.activity.putSetting("downloads_sort_by", sortOrder.toString());
                        fragment.adapter.setSortOrder(sortOrder);
                        dialog.dismiss();
                }
        }
