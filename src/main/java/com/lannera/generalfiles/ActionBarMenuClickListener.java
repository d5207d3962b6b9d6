/*
 * Click listener that shows the search activity's action bar menu; the actionBarMenu field is read
 * on every click, not when the listener is built.
 */
package com.lannera.generalfiles;

import android.view.View;

class ActionBarMenuClickListener
implements View.OnClickListener {
    final ActivitySearch searchActivity;

    ActionBarMenuClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Shows the action bar menu; the clicked view is not used.
        this.searchActivity.actionBarMenu.show();
    }
}
