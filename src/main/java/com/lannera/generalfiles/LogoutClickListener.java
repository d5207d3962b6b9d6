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
        // The stored values are cleared and saved before the logout flag is written and the screen
        // closes.
        this.activity.app.setValues((HashMap) null);
        this.activity.app.save();
        this.activity.settings.setValue("logout", 1);
        this.activity.finish();
    }
}
