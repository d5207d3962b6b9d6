package com.lannera.generalfiles;

import android.os.Bundle;
import android.support.v4.app.e;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.lannera.generalfilesdonate.R;

/**
 * Disclaimer dialog: OK is enabled only while the checkbox is checked, and accepting stores the
 * setting.
 */
public class AgreementDialogFragment extends e {
    Button okButton;

    public static AgreementDialogFragment newInstance() {
        return new AgreementDialogFragment();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        b().setTitle(R.string.agreement_title);
        b(false);
        // The OK button's starting state comes from the layout; only the checkbox listener changes
        // it afterwards.
        View v = j().getLayoutInflater().inflate(R.layout.dialog_disclaimer, null);
        ((CheckBox) v.findViewById(R.id.dialog_disclaimer_checkbox)).setOnCheckedChangeListener(new AgreementCheckListener(this));
        this.okButton = (Button) v.findViewById(R.id.dialog_disclaimer_btn_ok);
        this.okButton.setOnClickListener(new AgreementAcceptListener(this));
        ((Button) v.findViewById(R.id.dialog_disclaimer_btn_cancel)).setOnClickListener(new DismissAndExitListener(this));
        return v;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }
}
