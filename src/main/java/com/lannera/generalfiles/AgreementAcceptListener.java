package com.lannera.generalfiles;

import android.view.View;

/**
 * Stores the string "true" under discAcceptedKey, then closes the dialog. The cast throws
 * ClassCastException unless getActivity() returns an ActivitySearch.
 */
class AgreementAcceptListener implements View.OnClickListener {
    final AgreementDialogFragment fragment;

    AgreementAcceptListener(AgreementDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((ActivitySearch) this.fragment.getActivity()).putSetting(ActivitySearch.discAcceptedKey, "true");
        this.fragment.getDialog().dismiss();
    }
}
