package com.lannera.generalfiles;

import android.view.View;

class ToggleClickListener
implements View.OnClickListener {
    final ActivitySearch searchActivity;

    ToggleClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Click starts voice search; the clicked view is not used.
        this.searchActivity.startVoiceSearch();
    }
}
