/*
 * Each run checks whether more than 900000 milliseconds (15 minutes) have passed since startTime.
 * Once that is true, it sends message 0 to countdownHandler and cancels countdownTimer, so no
 * further runs follow.
 */
package com.lannera.generalfiles;

import java.util.TimerTask;

class FreezeTimerTask extends TimerTask {
    final ActivityUserinfo activity;
    final long startTime;

    FreezeTimerTask(ActivityUserinfo activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - this.startTime > 900000L) {
            this.activity.settings.getValue("freeze_active");
            this.activity.countdownHandler.sendEmptyMessage(0);
            this.activity.countdownTimer.cancel();
        }
    }
}
