/*
 * Click listener on the file detail screen that calls showReportDialog on the fragment; the
 * clicked view is ignored.
 */
package com.lannera.generalfiles;

import android.view.View;

class ShowReportDialogClickListener implements View.OnClickListener {
    final FileDetailFragment fragment;
    
    ShowReportDialogClickListener(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showReportDialog();
    }
}
