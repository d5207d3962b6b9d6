package com.lannera.generalfiles;

import android.view.View;

class FragmentClickListener
implements View.OnClickListener {
    final android.support.v4.app.FragmentManager fragmentManager;
    final ActivitySearch searchActivity;

    FragmentClickListener(ActivitySearch activity, android.support.v4.app.FragmentManager fragmentManager) {
        this.searchActivity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onClick(View view) {
        // Passes the click to popBackStack() on the fragment manager given at construction.
        this.fragmentManager.popBackStack();
    }
}
