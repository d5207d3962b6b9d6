/*
 * Opens the activity's hostings dialog when the hostings button or its label in the filter popup
 * is clicked.
 */
package com.lannera.generalfiles;

import android.view.View;

class HostingsClickListener implements View.OnClickListener {
    final FilterPopup popup;

    HostingsClickListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.activity.showHostingsDialog();
    }
}
