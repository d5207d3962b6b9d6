/*
 * Handles the agreement dialog's button by dismissing the dialog and then finishing the host
 * activity, so the screen closes.
 */
package com.lannera.generalfiles;

import android.view.View;

class DismissAndExitListener implements View.OnClickListener {

	final AgreementDialogFragment fragment;
	
	DismissAndExitListener(AgreementDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.getDialog().dismiss();
		fragment.getActivity().finish();
	}
	
}
