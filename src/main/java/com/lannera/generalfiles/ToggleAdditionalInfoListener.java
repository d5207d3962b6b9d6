/*
 * Clicking hands the fragment's infoCheckBox and the additional_info_btns layout id to
 * fragment.toggleVisibility; the listener keeps no state of its own.
 */
package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class ToggleAdditionalInfoListener implements android.view.View.OnClickListener {
    final FileDetailFragment fragment;

    ToggleAdditionalInfoListener(FileDetailFragment fragmentdetail) {
        super();
        fragment = fragmentdetail;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleVisibility(fragment.infoCheckBox, R.id.additional_info_btns);
    }
}
