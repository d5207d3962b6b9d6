/*
 * Broadcast receiver bound to one ActivitySearch: a broadcast whose action is "finish_activity"
 * finishes that activity, and any other action is ignored.
 */
package com.lannera.generalfiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver
extends BroadcastReceiver {
    final ActivitySearch searchActivity;

    FinishReceiver(ActivitySearch activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("finish_activity")) {
            this.searchActivity.finish();
        }
    }
}
