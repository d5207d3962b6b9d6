package com.lannera.generalfiles;

import android.view.View;

class RefreshClickListener3 implements View.OnClickListener {
    final FileDetailFragment fragment;
    
    RefreshClickListener3(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showLoginDialog();
    }
}
