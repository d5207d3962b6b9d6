/*
 * Forwards a click on its view to the owning file detail fragment, which opens the activate
 * dialog.
 */
package com.lannera.generalfiles;

import android.view.View;

class ActivateDialogClickListener implements View.OnClickListener {

	final FileDetailFragment owner;
	ActivateDialogClickListener(FileDetailFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View arg0) {
		owner.showActivateDialog();
	}



}
