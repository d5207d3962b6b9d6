package com.lannera.generalfiles;

import android.view.View;

import java.util.HashMap;

class LogoutClickListener implements View.OnClickListener {
    final ActivityUserinfo activity;

    LogoutClickListener(ActivityUserinfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The stored values are cleared before the logout flag is written and the screen closes.
        this.activity.app.setMap((HashMap) null);
        this.activity.settings.saveInt("logout", 1);
        this.activity.finish();
    }
}
