/*
 * Opens the activity's file types dialog from either the types button or its label in the filter
 * popup.
 */
package com.lannera.generalfiles;

import android.view.View;

class TypesClickListener implements View.OnClickListener {
    final FilterPopup popup;

    TypesClickListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.activity.showFileTypesDialog();
    }
}
