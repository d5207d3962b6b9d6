/*
 * Toggles the extra buttons panel of the file detail fragment, showing or hiding it to match the
 * checkbox state.
 */
package com.lannera.generalfiles;

import android.view.View;

import com.lannera.generalfilesdonate.R;

class AdditionalButtonsClickListener implements View.OnClickListener {


	final FileDetailFragment owner;
	
	AdditionalButtonsClickListener(FileDetailFragment owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View btn) {
		owner.toggleVisibility(owner.additionalButtonsCheckBox, R.id.additional_btns);
	}

	
}
