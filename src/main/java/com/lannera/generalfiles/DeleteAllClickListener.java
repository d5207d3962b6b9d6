/*
 * View click listener that asks the downloads fragment's createConfirmDialog for a dialog and
 * shows it. The click itself deletes nothing; any action belongs to that dialog.
 */
package com.lannera.generalfiles;

import android.view.View;

        class DeleteAllClickListener implements View.OnClickListener {
                final DownloadsFragment fragment;


                DeleteAllClickListener(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }


                @Override
                public void onClick(View v) {
                        // Each click shows the dialog that createConfirmDialog builds for argument
                        // 1.
                        fragment.createConfirmDialog(1).show();
                }
        }
