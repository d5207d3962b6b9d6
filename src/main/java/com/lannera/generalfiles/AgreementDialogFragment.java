/*
 * Shows a disclaimer dialog that the user cannot cancel, built from a layout with a checkbox, an
 * OK button and a cancel button. Each control gets a listener that holds this fragment. The
 * checkbox listener toggles okButton, OK stores acceptance through the host activity, and cancel
 * goes to DismissAndExitListener.
 */
package com.lannera.generalfiles;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.lannera.generalfilesdonate.R;

public class AgreementDialogFragment extends DialogFragment {
    /**
     * Assigned in onCreateView and read by AgreementCheckListener whenever the checkbox changes.
     */
    Button okButton;

    public static AgreementDialogFragment newInstance() {
        return new AgreementDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.agreement_title);
        // Back presses and outside touches cannot close the dialog, so the user has to use one of
        // its buttons.
        setCancelable(false);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_disclaimer, null);
        ((CheckBox) v.findViewById(R.id.dialog_disclaimer_checkbox)).setOnCheckedChangeListener(new AgreementCheckListener(this));
        this.okButton = (Button) v.findViewById(R.id.dialog_disclaimer_btn_ok);
        this.okButton.setOnClickListener(new AgreementAcceptListener(this));
        ((Button) v.findViewById(R.id.dialog_disclaimer_btn_cancel)).setOnClickListener(new DismissAndExitListener(this));
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
