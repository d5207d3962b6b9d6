/*
 * Forwards every click on the view it is attached to, calling onBackPressed on the fragment's
 * CallbackListener field.
 */
package com.lannera.generalfiles;

import android.view.View;

        class BackClickListener implements View.OnClickListener {

                final DownloadsFragment fragment;

                BackClickListener(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }

                @Override
                public void onClick(View v) {
                        fragment.listener.onBackPressed();
                }
        }
