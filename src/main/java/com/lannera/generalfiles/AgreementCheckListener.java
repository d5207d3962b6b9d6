/*
 * Enables the disclaimer dialog's OK button only while the agreement checkbox is ticked, so the
 * accept action cannot run until the user checks it.
 */
package com.lannera.generalfiles;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AgreementDialogFragment fragment;

    AgreementCheckListener(AgreementDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.okButton.setEnabled(isChecked);
    }
}
