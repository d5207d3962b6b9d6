/*
 * Opens the detail view for a tapped list row. The row's position is used to fetch its
 * DownloadItem from the list's adapter, and that item is passed to the fragment's activity.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.AdapterView;

import com.lannera.generalfiles.filelist.DownloadItem;

        class ItemClickListener implements AdapterView.OnItemClickListener {

                final DownloadsFragment fragment;

                ItemClickListener(DownloadsFragment fragment) {
                        this.fragment = fragment;
                }

                @Override
                public void onItemClick(AdapterView<?> a, View v, int p, long id) {
                        // The cast assumes every adapter item is a DownloadItem; any other type
                        // throws ClassCastException.
                        DownloadItem item = (DownloadItem) a.getAdapter().getItem(p);
                        fragment.activity.showDownloadDetail(item);
                }
        }
