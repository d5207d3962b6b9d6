/*
 * Click handler that runs a search on the ActivitySearch with the current text of its
 * searchTextView, read at click time.
 */
package com.lannera.generalfiles;

import android.view.View;

class SearchButtonClickListener
implements View.OnClickListener {
    final ActivitySearch searchActivity;

    SearchButtonClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View view) {
        this.searchActivity.search(this.searchActivity.searchTextView.getText().toString());
    }
}
