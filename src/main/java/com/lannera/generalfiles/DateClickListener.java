/*
 * Opens the activity's filter choice dialog in mode 2, which FilterChoiceListener handles as the
 * date filter.
 */
package com.lannera.generalfiles;

import android.view.View;

class DateClickListener implements View.OnClickListener {
    final FilterPopup popup;

    DateClickListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.activity.showFilterChoiceDialog(2);
    }
}
