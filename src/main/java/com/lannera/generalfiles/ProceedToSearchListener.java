/*
 * Saves the sign-in screen's settings and stores auth_data as 1. It then switches to
 * ActivitySearch and finishes the sign-in activity, so pressing back does not return to it.
 */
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
        // Brings an existing ActivitySearch forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
