package com.lannera.generalfiles;

import android.view.View;
import android.widget.AdapterView;

import com.lannera.generalfiles.data.FileDataParcelable;
import com.lannera.generalfiles.data.Item;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final SearchResultsFragment fragment;

	ResultItemClickListener(final SearchResultsFragment searchResultsFragment) {
		this.fragment = searchResultsFragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		try {
			// position indexes fileList directly. This list adds only a footer and no header, so
			// positions match rows; a tap on the footer finds no row and is ignored.
			Item item = fragment.fileList.getItem(position);

			FileDataParcelable parcelable = new FileDataParcelable(item.getValues());

			// A failure to open the details is logged and the click is otherwise ignored.
			fragment.activity.showFileInfo(parcelable);
		} catch (Exception e) {
			fragment.logger.logException(e);
		}
	}
}
