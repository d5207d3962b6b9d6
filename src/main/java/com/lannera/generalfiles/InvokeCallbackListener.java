package com.lannera.generalfiles;

import android.view.View;

class InvokeCallbackListener implements View.OnClickListener {
    final FileDetailFragment fragment;
    
    InvokeCallbackListener(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showReportDialog();
    }
}
