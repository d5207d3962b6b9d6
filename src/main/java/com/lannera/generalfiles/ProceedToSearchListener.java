package com.lannera.generalfiles;

import android.content.Intent;
import android.view.View;

class ProceedToSearchListener implements View.OnClickListener {
    final ActivitySignIn activity;

    ProceedToSearchListener(ActivitySignIn activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveSettings();
        this.activity.settings.saveInt("auth_data", 1);
        Intent intent = new Intent(this.activity, ActivitySearch.class);
        // 131072 is Intent.FLAG_ACTIVITY_REORDER_TO_FRONT. It brings an existing ActivitySearch
        // forward instead of stacking a new one.
        intent.setFlags(131072);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
