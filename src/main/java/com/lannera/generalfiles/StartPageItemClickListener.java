/*
 * Opens the detail screen for a tapped start-page row, closing the search view first.
 */
package com.lannera.generalfiles;

import android.view.View;
import android.widget.AdapterView;

import com.lannera.generalfiles.data.FileDataParcelable;
import com.lannera.generalfiles.data.Item;

class StartPageItemClickListener implements AdapterView.OnItemClickListener {
	final StartPageFragment startPage;

	StartPageItemClickListener(final StartPageFragment startPageFragment) {
		this.startPage = startPageFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// position indexes currentFiles directly; this list has no header or footer, so positions
		// match rows.
		Item item = startPage.currentFiles.getItem(position);
		startPage.activity.closeSearchView();
		
		FileDataParcelable parcelable = new FileDataParcelable(item.getValues());
		try {
			startPage.activity.showFileInfo(parcelable);
		} catch (Exception e) {
			startPage.logger.logException(e);
		}
	}
}
