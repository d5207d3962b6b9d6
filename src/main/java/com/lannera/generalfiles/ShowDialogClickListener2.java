package com.lannera.generalfiles;

import android.view.View;

class ShowDialogClickListener2 implements View.OnClickListener {
    final FileDetailFragment fragment;
    
    ShowDialogClickListener2(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view)
    {
        fragment.createRateDialog().show();
    }
}
