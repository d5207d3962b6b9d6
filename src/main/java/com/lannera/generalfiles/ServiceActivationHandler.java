/*
 * Handles the result of a service activation request on the handler's thread. A what of 2 carries
 * a ServiceData: the screen shows the new expiry and bonus, and the bonus is written into
 * userModel, which is then put back into the app's shared map. Codes 3, 4 and 5 only show an error
 * toast, and other values are ignored.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannera.generalfiles.data.ServiceData;
import com.lannera.generalfilesdonate.R;

import java.util.HashMap;

class ServiceActivationHandler extends Handler {
    final ActivityUserinfo activity;

    ServiceActivationHandler(ActivityUserinfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                ServiceData data = (ServiceData) msg.obj;
                Toast.makeText(this.activity, this.activity.getString(R.string.service_activated), Toast.LENGTH_LONG).show();
                Long value = data.getLong("expire");
                this.activity.showProxyActive(value);
                this.activity.showGPoints(data.getString("bonus"));
                this.activity.userModel.setValue("bonus", data.getString("bonus"));
                // The app's map must be non-null here, or the remove call below throws
                // NullPointerException.
                HashMap<String, Object> values = this.activity.app.getMap();
                // Removing and then putting the same key leaves the map holding the updated
                // userModel, and setMap stores that map back on the app.
                values.remove("userModel");
                values.put("userModel", this.activity.userModel);
                this.activity.app.setMap(values);
                break;
            case 3:
                Toast.makeText(this.activity, this.activity.getString(R.string.incorrect_login_password), Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(this.activity, this.activity.getString(R.string.unknown_service), Toast.LENGTH_LONG).show();
                break;
            case 5:
                Toast.makeText(this.activity, this.activity.getString(R.string.not_enough_g_points), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
