/*
 * Click listener on the file detail screen that calls the fragment's showLoginDialog; the clicked
 * view is not used.
 */
package com.lannera.generalfiles;

import android.view.View;

class ShowLoginDialogClickListener implements View.OnClickListener {
    final FileDetailFragment fragment;
    
    ShowLoginDialogClickListener(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showLoginDialog();
    }
}
