/*
 * Forwards every click to the ActivitySearch it was built with by calling its startVoiceSearch, so
 * one listener instance serves one search screen.
 */
package com.lannera.generalfiles;

import android.view.View;

class VoiceSearchClickListener
implements View.OnClickListener {
    final ActivitySearch searchActivity;

    VoiceSearchClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Click starts voice search; the clicked view is not used.
        this.searchActivity.startVoiceSearch();
    }
}
