package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

class UserInfoClickListener
implements View.OnClickListener {
    final ActivitySearch searchActivity;

    UserInfoClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens ActivityUserinfo on top of the search screen, which stays open.
        Intent intent = new Intent(this.searchActivity, ActivityUserinfo.class);
        this.searchActivity.startActivity(intent);
    }
}
