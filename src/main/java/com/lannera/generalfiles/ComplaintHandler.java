/*
 * Receives the outcome of a complaint request on the handler's thread, closes the activity's
 * progress dialog and reports the result in a long toast. A what of 0 shows the processing notice
 * and 1 shows the error text.
 */
package com.lannera.generalfiles;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannera.generalfilesdonate.R;

class ComplaintHandler extends Handler {
    final ActivityComplaint activity;

    ComplaintHandler(ActivityComplaint activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is closed for every message, including codes other than 0 and 1, which show
        // no toast.
        this.activity.progressDialog.cancel();
        switch (msg.what) {
            case 0:
                Toast.makeText(this.activity, this.activity.getString(R.string.you_request_will_be_processed_in), Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this.activity, this.activity.getString(R.string.error_request_sent), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
