/*
 * Opens the activity's direct links dialog with false as its argument, whichever view was clicked.
 */
package com.lannera.generalfiles;

import android.view.View;

class ToggleDirectLinksListener implements View.OnClickListener {
    final FilterPopup popup;

    ToggleDirectLinksListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.activity.showDirectLinksDialog(false);
    }
}
