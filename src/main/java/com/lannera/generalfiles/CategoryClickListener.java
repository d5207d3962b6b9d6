/*
 * Switches the start page to one category's loaded list when its button is tapped, closing the
 * search view and rebuilding the list from that category's rows.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.Button;

import com.lannera.generalfiles.data.DataList;

class CategoryClickListener implements View.OnClickListener {
	final StartPageFragment startPage;
	final DataList files;

	CategoryClickListener(final StartPageFragment startPageFragment, final DataList files) {
		this.startPage = startPageFragment;
		this.files = files;
	}

	@Override
	public void onClick(View v) {
		startPage.activity.closeSearchView();
		new CategoryButtonSelector(startPage).select( (Button) v);
		// currentFiles changes together with items because StartPageItemClickListener looks up
		// taps in currentFiles.
		startPage.currentFiles = files;
		startPage.items = files.toRows();
		startPage.setupList();
	}
}
