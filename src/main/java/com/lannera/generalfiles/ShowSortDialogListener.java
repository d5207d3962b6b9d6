/*
 * Click listener for the downloads screen that shows the sort dialog the fragment builds; the
 * fragment is fixed per instance and the clicked view is unused.
 */
package com.lannera.generalfiles;

import android.view.View;

        class ShowSortDialogListener implements View.OnClickListener {
                final DownloadsFragment fragment;


                ShowSortDialogListener(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }


                @Override
                public void onClick(View v) {
                        // Calls createSortDialog on every click and shows whatever dialog it
                        // returns.
                        fragment.createSortDialog().show();
                }
        }
