package com.lannera.generalfiles;

import android.support.v4.app.p;

import com.lannera.generalfilesdonate.R;

class SearchLoaderCallback
implements p {
    final ActivitySearch searchActivity;

    SearchLoaderCallback(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void a() {
        this.searchActivity.hideBackButton();
        String headerTitle = "";
        // If anything in the try throws, the error is logged and headerTitle keeps whatever was
        // read before the throw. setHeaderTitle runs in both cases.
        try {
            headerTitle = this.searchActivity.fragmentManager.a(R.id.frame).i().getString("header");
            ActivitySearch.restoreFragment(this.searchActivity, this.searchActivity.fragmentManager);
        }
        catch (Exception e) {
            this.searchActivity.errorLogger.logException(e);
        }
        this.searchActivity.setHeaderTitle(headerTitle);
    }
}
