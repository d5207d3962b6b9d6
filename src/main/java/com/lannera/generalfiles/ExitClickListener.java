/*
 * Popup item listener that passes the clicked view to the activity's handleMenuClick and then
 * calls prepare on the popup.
 */
package com.lannera.generalfiles;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ActionBarPopup popup;

    ExitClickListener(ActionBarPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The click handler runs before the panel is dismissed, so if it throws, the panel stays
        // open.
        this.popup.activity.handleMenuClick(v);
        this.popup.prepare();
    }
}
