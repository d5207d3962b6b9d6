/*
 * Click handler that closes the search view of the ActivitySearch given at construction by calling
 * its closeSearchView.
 */
package com.lannera.generalfiles;

import android.view.View;

class HideSearchClickListener
implements View.OnClickListener {
    final ActivitySearch searchActivity;

    HideSearchClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.searchActivity.closeSearchView();
    }
}
