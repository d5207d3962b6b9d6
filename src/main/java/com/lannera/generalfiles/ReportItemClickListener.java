/*
 * List item listener for the file detail screen that sends a report chosen by row position through
 * sendReport; the view and row id are not used.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.AdapterView;

class ReportItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FileDetailFragment fragment;

    ReportItemClickListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        fragment.sendReport(position);
    }
}
