/*
 * Reruns the activity's search for its stored query, then closes the filter popup, since
 * FilterPopup.prepare only dismisses it.
 */
package com.lannera.generalfiles;

import android.view.View;

class ApplyFiltersListener implements View.OnClickListener {
    final FilterPopup popup;

    ApplyFiltersListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.activity.showSearchResults(this.popup.activity.searchQuery);
        this.popup.prepare();
    }
}
