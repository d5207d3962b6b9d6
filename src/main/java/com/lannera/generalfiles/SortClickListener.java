/*
 * Opens the filter choice dialog in mode 3, which FilterChoiceListener handles as the sort order.
 */
package com.lannera.generalfiles;

import android.view.View;

class SortClickListener implements View.OnClickListener {
    final FilterPopup popup;

    SortClickListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.activity.showFilterChoiceDialog(3);
    }
}
