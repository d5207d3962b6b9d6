/*
 * On each click, opens a fixed sign-up web address through the activity's openUrl; the address is
 * written into the code.
 */
package com.lannera.generalfiles;

import android.view.View;

class SignUpClickListener implements View.OnClickListener {
    final ActivitySignIn activity;

    SignUpClickListener(ActivitySignIn activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openUrl("http://www.signup-portal.example/login?action=signup");
    }
}
