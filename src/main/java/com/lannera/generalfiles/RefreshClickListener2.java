package com.lannera.generalfiles;

import android.view.View;

        class RefreshClickListener2 implements View.OnClickListener {
                final DownloadsFragment fragment;


                RefreshClickListener2(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }


                @Override
                public void onClick(View v) {
                        // A click opens the add-link dialog through showAddLinkDialog; nothing is
                        // refreshed here.
                        fragment.showAddLinkDialog();
                }
        }
