/*
 * Reports a sign-in result on the handler's thread. A what of 2 carries a HashMap whose userModel
 * entry is a UserData, and that user's nick is formatted into a success toast. A what of 3 shows
 * the incorrect login toast.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannera.generalfiles.data.UserData;
import com.lannera.generalfilesdonate.R;

import java.util.HashMap;

class SignInHandler extends Handler {
    final ActivitySignIn activity;

    SignInHandler(ActivitySignIn activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // A missing userModel entry yields null, and the getString call on the next line
                // then throws NullPointerException.
                UserData user = (UserData) ((HashMap) msg.obj).get("userModel");
                Toast.makeText(this.activity, String.format(this.activity.getString(R.string.checking_auth_data_for_user_successfull), user.getString("nick")), Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.incorrect_login_password), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
