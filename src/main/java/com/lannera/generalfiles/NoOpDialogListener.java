/*
 * Dialog button listener whose onClick ignores the button index. Pressing a button therefore does
 * only what the dialog itself does, such as an AlertDialog closing after a button press.
 */
package com.lannera.generalfiles;

import android.content.DialogInterface;

        class NoOpDialogListener implements DialogInterface.OnClickListener {
                final DownloadsFragment fragment;


                NoOpDialogListener(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }


                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
        }
