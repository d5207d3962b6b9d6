/*
 * Click listener whose onClick does nothing, so a click on the view it is attached to has no
 * effect. It holds a reference to the fragment.
 */
package com.lannera.generalfiles;

import android.view.View;

        class NoOpClickListener implements View.OnClickListener {
                final DownloadsFragment fragment;


                NoOpClickListener(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }


                @Override
                public void onClick(View v) {
                }
        }
