/*
 * Click listener that forwards every click to the downloads fragment's showAddLinkDialog; the
 * fragment is fixed at construction and the view is ignored.
 */
package com.lannera.generalfiles;

import android.view.View;

        class ShowAddLinkDialogListener implements View.OnClickListener {
                final DownloadsFragment fragment;


                ShowAddLinkDialogListener(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }


                @Override
                public void onClick(View v) {
                        // A click opens the add-link dialog through showAddLinkDialog; nothing is
                        // refreshed here.
                        fragment.showAddLinkDialog();
                }
        }
