/*
 * Opens the filter choice dialog in mode 1, which FilterChoiceListener handles as the size filter.
 */
package com.lannera.generalfiles;

import android.view.View;

class SizeClickListener implements View.OnClickListener {
    final FilterPopup popup;

    SizeClickListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.activity.showFilterChoiceDialog(1);
    }
}
