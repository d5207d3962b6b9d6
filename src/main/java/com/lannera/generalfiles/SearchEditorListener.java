/*
 * Keyboard action handler for the search field. The IME search action runs the same search as
 * SearchButtonClickListener with the field's current text and returns true to consume it, while
 * any other action returns false and is left to default handling.
 */
package com.lannera.generalfiles;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener
implements TextView.OnEditorActionListener {
    final ActivitySearch searchActivity;

    SearchEditorListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.searchActivity.search(this.searchActivity.searchTextView.getText().toString());
            return true;
        }
        return false;
    }
}
