/*
 * Marks one start-page category as current by disabling its button and enabling the rest, using
 * the six button fields as they were when the selector was built.
 */
package com.lannera.generalfiles;

import android.widget.Button;

class CategoryButtonSelector {
	final StartPageFragment startPage;
	Button[] buttons;

	public CategoryButtonSelector(final StartPageFragment startPageFragment) {
		this.startPage = startPageFragment;
		buttons = new Button[] { startPageFragment.latestAddedButton, startPageFragment.hotFilesButton,
				startPageFragment.mostDownloadedFilesButton, startPageFragment.mostDownloadedMp3Button,
				startPageFragment.mostDownloaded3gpButton, startPageFragment.mostDownloadedAviButton };
	}

	/**
	 * Matching is by identity, so a button not in the array leaves all six enabled.
	 */
	public void select(final Button button) {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == button) {
				buttons[i].setEnabled(false);
			} else {
				buttons[i].setEnabled(true);
			}
		}
	}
}
