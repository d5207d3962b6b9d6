/*
 * Click listener that asks the file detail fragment to build a rate dialog and shows it, so each
 * click gets a new dialog.
 */
package com.lannera.generalfiles;

import android.view.View;

class ShowRateDialogClickListener implements View.OnClickListener {
    final FileDetailFragment fragment;
    
    ShowRateDialogClickListener(FileDetailFragment fragmentdetail)
    {
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view)
    {
        fragment.createRateDialog().show();
    }
}
