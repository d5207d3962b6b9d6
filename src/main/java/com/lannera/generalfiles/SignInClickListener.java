/*
 * Starts the sign-in attempt when the sign-in button is clicked; all the work happens in the
 * activity's signIn.
 */
package com.lannera.generalfiles;

import android.view.View;

class SignInClickListener implements View.OnClickListener {
    final ActivitySignIn activity;

    SignInClickListener(ActivitySignIn activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.signIn();
    }
}
